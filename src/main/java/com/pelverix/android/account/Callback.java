/*
 * Success/error callback pair whose error type must extend BackendError.
 */
package com.pelverix.android.account;

public interface Callback<T, E extends BackendError> {

	void onSuccess(T object);

	void onError(E error);

}
