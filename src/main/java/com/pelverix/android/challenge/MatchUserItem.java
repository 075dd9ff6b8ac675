/*
 * A match participant read through its JSON keys, with the numeric status turned into a UserStatus
 * when read and equality based on userId only.
 */
package com.pelverix.android.challenge;

import com.google.gson.annotations.SerializedName;

public final class MatchUserItem implements MatchUser
{
	@SerializedName("userId")
	private String userId;
	
	@SerializedName("name")
	private String name;
	
	@SerializedName("imageUrl")
	private String imageUrl;
	
	@SerializedName("countryCode")
	private String countryCode;
	
	@SerializedName("status")
	private int status;
	
	/**
	 * playTime is kept from the JSON but appears only in toString.
	 */
	@SerializedName("playTime")
	private String playTime;
	
	@SerializedName("finalScore")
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
		// An unknown code such as 7 comes back as UserStatus.UNSUPPORTED instead of failing.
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
		// Only userId is hashed, so equal users share a hash, and a null userId gives 31 * 1 + 0 =
		// 31.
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
		// Users with the same userId, or with both userIds null, compare equal whatever their name
		// or score.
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
