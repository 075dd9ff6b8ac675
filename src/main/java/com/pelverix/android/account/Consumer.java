/*
 * Single-method sink that receives one value of type T.
 */
package com.pelverix.android.account;

public interface Consumer<T> {
	void accept(T value);
}
