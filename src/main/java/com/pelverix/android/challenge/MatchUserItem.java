package com.pelverix.android.challenge;

import com.c.a.a.ac;

/**
 * User parsed from JSON; identity depends on userId alone.
 */
public final class MatchUserItem implements MatchUser
{
	@ac(a="userId")
	private String userId;
	
	@ac(a="name")
	private String name;
	
	@ac(a="imageUrl")
	private String imageUrl;
	
	@ac(a="countryCode")
	private String countryCode;
	
	@ac(a="status")
	private int status;
	
	/**
	 * Parsed and logged but has no getter in MatchUser.
	 */
	@ac(a="playTime")
	private String playTime;
	
	@ac(a="finalScore")
	private Float finalScore;

	@Override
	public String getUserId()
	{
		return userId;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public String getImageUrl()
	{
		return imageUrl;
	}

	@Override
	public String getCountryCode()
	{
		return countryCode;
	}

	@Override
	public UserStatus getStatus()
	{
		// Unknown codes map to UNSUPPORTED rather than throwing.
		return UserStatus.fromCode(status);
	}

	@Override
	public Float getFinalScore()
	{
		return finalScore;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Uses only userId, so hashCode agrees with equals.
		result = prime * result + ((userId == null) ? 0 : userId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MatchUserItem other = (MatchUserItem) obj;
		// Two users that both lack an id count as equal.
		if (userId == null)
		{
			if (other.userId != null)
				return false;
		}
		else if (!userId.equals(other.userId))
			return false;
		return true;
	}

	@Override
	public String toString()
	{
		return "NPMatchUserItem [mUserId=" + userId + ", mName=" + name
				+ ", mImageUrl=" + imageUrl + ", mCountryCode=" + countryCode
				+ ", mStatus=" + status + ", mPlayTime=" + playTime
				+ ", mFinalScore=" + finalScore + "]";
	}	
}
