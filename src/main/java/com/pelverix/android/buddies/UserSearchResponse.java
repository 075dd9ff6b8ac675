package com.pelverix.android.buddies;

import com.c.a.a.ac;

import java.util.List;

/**
 * JSON wrapper for user search results; the list may be null.
 */
final class UserSearchResponse {

	@ac(a = "results")
	private List<PlayerInfo> results;

	public final List<PlayerInfo> getResults() {
		return results;
	}
}
