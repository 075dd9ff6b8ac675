/*
 * Holds the match list passed to fetchMatches callbacks on success.
 */
package com.pelverix.android.challenge;

import java.util.List;

public final class MatchListHolder extends Holder<List<Match>>
{
	public MatchListHolder(List<Match> value)
	{
		super(value);
	}
}
