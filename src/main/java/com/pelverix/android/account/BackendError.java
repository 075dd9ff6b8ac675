package com.pelverix.android.account;

import com.pelverix.android.NextpeerException;

/**
 * an exception which represents an error issued by the {@link Backend}, optionally carrying
 * an error code.
 */

public class BackendError extends NextpeerException {
	
	/**
	 * Boxed so that "no code" can be represented as null.
	 */
	private final Integer errorCode;
	
	public BackendError(String message) {
		// Has no cause, no client message and no code.
		this(message,null,null,null);
	}
	
	protected BackendError(String message,Exception cause,String clientMessage,Integer code) {
		super(message, cause, clientMessage);
		this.errorCode = code;
	}
	
	/**
	 * get the error code of this error
	 *
	 * @return error code of this error, or null if none was given
	 */
	public final Integer getErrorCode() {
		return errorCode;
	}

	@Override
	public String toString() {
		// The message shown is the Nextpeer display message, not getMessage.
		return "NPException [Nextpeer message=" + this.getNextpeerDisplayMessage() + ", mNpErrorCode=" + this.errorCode + "]";
	}
}
