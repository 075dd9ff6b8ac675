/*
 * A match read from a matches response through its JSON keys, with the status code turned into a
 * MatchStatus and equality based on id alone.
 */
package com.pelverix.android.challenge;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

final class MatchItem implements Match
{
	@SerializedName("id")
	private Integer id;
	
	@SerializedName("tournamentId")
	private String tournamentId;
	
	@SerializedName("creatorUserId")
	private String creatorUserId;
	
	/**
	 * Raw numeric code that getStatus maps through MatchStatus.fromCode, so an unknown code such
	 * as 9 reads as UNSUPPORTED.
	 */
	@SerializedName("status")
	private int status;
	
	@SerializedName("timeCreated")
	private String timeCreated;
	
	@SerializedName("expirationTime")
	private String expirationTime;
	
	@SerializedName("users")
	private List<MatchUserItem> users;

	@Override
	public Integer getId()
	{
		return id;
	}

	@Override
	public String getTournamentId()
	{
		return tournamentId;
	}

	@Override
	public MatchStatus getStatus()
	{
		return MatchStatus.fromCode(status);
	}

	@Override
	public String getTimeCreated()
	{
		return timeCreated;
	}

	@Override
	public String getExpirationTime()
	{
		return expirationTime;
	}

	@Override
	public List<MatchUser> getUsers()
	{
		// The users are copied into a new List<MatchUser> because a List<MatchUserItem> cannot be
		// returned as that type, and changing the copy leaves this item's list alone.
		List<MatchUser> listUsers = new ArrayList<MatchUser>();
		for(MatchUserItem currentUserItem : users)
		{
			listUsers.add(currentUserItem);
		}
		return listUsers;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Only id is hashed, to match equals: an id of 7 gives 31 * 1 + 7 = 38, and a null id
		// gives 31.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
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
		MatchItem other = (MatchItem) obj;
		// Two items with equal ids, or with both ids null, are equal even when every other field
		// differs.
		if (id == null)
		{
			if (other.id != null)
				return false;
		}
		else if (!id.equals(other.id))
			return false;
		return true;
	}

	@Override
	public String toString()
	{
		return "NPMatchItem [mId=" + id + ", mTournamentId=" + tournamentId
				+ ", mCreatorUserId=" + creatorUserId + ", mStatus=" + status
				+ ", mTimeCreated=" + timeCreated + ", mExpirationTime="
				+ expirationTime + ", mUsers=" + users + "]";
	}

	
}
