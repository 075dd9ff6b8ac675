package com.pelverix.android.account;

/**
 * Describes an error that occurred during the WebRequest.
 *
 * This error can be a user level error or an internal error
 */
public final class WebException extends BackendError {

	// Http status code of the failed request
	private final Integer httpStatusCode;

	/**
	 * httpStatusCode is null when there was no HTTP response, for example with no connection or a
	 * timeout.
	 */
	public WebException(String clientMessage, com.android.volley.VolleyError volleyException, Integer httpStatusCode, String npMessage, Integer npErrorCode) {
		super(clientMessage, volleyException, npMessage, npErrorCode);
		this.httpStatusCode = httpStatusCode;
	}

	public WebException(String clientMessage, Integer httpStatusCode) {
		this(clientMessage, null, httpStatusCode, null, null);
	}

	/**
	 * Null means no status code; check for null before unboxing.
	 */
	public final Integer getHttpStatusCode() {
		return httpStatusCode;
	}

	@Override
	public final String toString() {
		return "NPWebException [mHttpStatusCode=" + httpStatusCode + ", getNpDisplayMessage()=" + getNextpeerDisplayMessage() + ", getNpErrorCode()=" + getErrorCode() + "]";
	}
}
