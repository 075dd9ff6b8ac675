/*
 * Maps numeric player status codes to constants, and fromCode returns the first constant with an
 * equal code, or UNSUPPORTED if none matches.
 */
package com.pelverix.android.challenge;

public enum UserStatus
{
	NOT_PLAYED(0),
	PLAYED(1),
	DID_NOT_FINISH(2),
	FORFEITED(3),
	PLAYING(4),
	UNSUPPORTED(Integer.MAX_VALUE);

	private int code;
	
	private UserStatus(int code)
	{
		this.code = code;
	}
	
	public static UserStatus fromCode(int code)
	{
		for (UserStatus matchItem : UserStatus.values())
		{
			if (matchItem.code == code)
			{
				return matchItem;
			}
		}
		
		return UserStatus.UNSUPPORTED;
	}
}
