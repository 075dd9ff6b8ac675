package com.pelverix.android.feed;

import com.google.gson.annotations.SerializedName;

/**
 * Settings of the stream as received with a fetched feed
 */
public final class StreamSettings {
	@SerializedName("autoRefreshInterval")
	private int autoRefreshInterval;

	/**
	 * Zero if the server omitted the field.
	 */
	public final int getAutoRefreshInterval() {
		return autoRefreshInterval;
	}
}
