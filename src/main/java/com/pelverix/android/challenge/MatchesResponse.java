/*
 * Top-level shape of a fetch-matches reply, and parseMatches treats a null list as a failure.
 */
package com.pelverix.android.challenge;

import com.google.gson.annotations.SerializedName;

import java.util.List;

final class MatchesResponse
{
	@SerializedName("matches")
	private List<MatchItem> matches;

	public List<MatchItem> getMatches()
	{
		return matches;
	}
}
