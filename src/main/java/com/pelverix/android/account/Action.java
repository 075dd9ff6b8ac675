/*
 * Task with no arguments and no result, run by calling execute.
 */
package com.pelverix.android.account;

public interface Action {
	void execute();
}
