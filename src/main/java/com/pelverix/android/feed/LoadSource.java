package com.pelverix.android.feed;

/**
 * Where the load is initiated from
 */
public enum LoadSource {
	/**
	 * User initiated this event (e.g. clicking a button)
	 */
	USER_INITIATED(0),
	/**
	 * Automatic, our code initiates it, e.g. refetching after a profile change
	 */
	AUTOMATIC(1),
	/**
	 * Prefetch: preloading posts before they are needed
	 */
	PREFETCH(2);

	/**
	 * Sent to the server as the load's origin code.
	 */
	private int code;

	private LoadSource(int code) {
		this.code = code;
	}

	public final int getCode() {
		return code;
	}
}
