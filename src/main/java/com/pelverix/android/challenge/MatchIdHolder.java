package com.pelverix.android.challenge;

/**
 * Carries the id of a newly created match.
 */
public final class MatchIdHolder extends Holder<String>
{
	public MatchIdHolder(String value)
	{
		super(value);
	}
}
