package com.pelverix.android.buddies;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON wrapper for user search results; the list may be null.
 */
final class UserSearchResponse {

	@SerializedName("results")
	private List<PlayerInfo> results;

	/**
	 * Null when the JSON has no "results" key, so callers check before iterating.
	 */
	public final List<PlayerInfo> getResults() {
		return results;
	}
}
