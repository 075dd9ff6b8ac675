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

	/**
	 * @return the match id as the number it is
	 */
	public Integer getId()
	{
		return Integer.valueOf(getValue());
	}
}
