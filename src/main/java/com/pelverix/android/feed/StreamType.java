package com.pelverix.android.feed;

/**
 * Describe a type of stream - present, future or past
 */
public enum StreamType {
	/**
	 * Describe the "present" type of stream. A present fetch replaces the
	 * fetched posts and position
	 */
	PRESENT(0),
	
	/**
	 * Describe a stream for getting posts that are inserted before the ones we
	 * have fetched
	 */
	FUTURE(1),
	
	/**
	 * Describe a stream for getting posts that are appended after the ones we
	 * have fetched
	 */
	PAST(2);

	/**
	 * The numeric code used on the wire for this fetch kind.
	 */
	private int code;

	private StreamType(int code) {
		this.code = code;
	}

	public final int getCode() {
		return code;
	}
}
