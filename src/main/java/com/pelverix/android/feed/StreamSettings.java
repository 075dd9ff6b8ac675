package com.pelverix.android.feed;

import com.c.a.a.ac;

/**
 * Settings of the stream as received with a fetched feed
 */
public final class StreamSettings {
	@ac(a = "autoRefreshInterval")
	private int autoRefreshInterval;

	/**
	 * Zero if the server omitted the field.
	 */
	public final int getAutoRefreshInterval() {
		return autoRefreshInterval;
	}
}
