package com.pelverix.android.account;

/**
 * a sub class of the {@link RuntimeException} raised by the nextpeer backend.
 */
public final class BackendRuntimeException extends RuntimeException{
	/**
	 * Wraps the given detail message, which getMessage then returns.
	 */
	public BackendRuntimeException(String detailMessage) {
		super(detailMessage);
	}
}
