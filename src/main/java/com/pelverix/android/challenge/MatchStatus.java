/*
 * Maps numeric match status codes to constants, and fromCode returns UNSUPPORTED for any code it
 * does not match.
 */
package com.pelverix.android.challenge;

public enum MatchStatus
{
	ONGOING(0),
	COMPLETED(1),
	LOCKED(2),
	UNSUPPORTED(Integer.MAX_VALUE);
	
	private int code;

	private MatchStatus(int code)
	{
		this.code = code;
	}
	
	public static MatchStatus fromCode(int code)
	{
		for (MatchStatus matchItem : MatchStatus.values())
		{
			if (matchItem.code == code)
			{
				return matchItem;
			}
		}
		
		return MatchStatus.UNSUPPORTED;
	}
}
