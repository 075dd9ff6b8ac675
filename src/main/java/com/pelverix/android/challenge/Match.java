package com.pelverix.android.challenge;

import java.io.Serializable;
import java.util.List;

/**
 * Read-only view of one match as parsed from the server.
 */
public interface Match extends Serializable
{
	/**
	 * Get the match id.
	 * @return The match id
	 */
	Integer getId();
	
	/**
	 * Get the tournament id associated with this match
	 * @return The tournament id
	 */
	String getTournamentId();
	
	/**
	 * Get the match status
	 * @return The match status
	 */
	MatchStatus getStatus();
	
	/**
	 * Get the match creation time.
	 * @return The match creation time.
	 */
	String getTimeCreated();
	
	/**
	 * Get the match expiration time.
	 * @return The match expiration time.
	 */
	String getExpirationTime();
	
	/**
	 * Get the list of all the users that participate in this match.
	 * @return The list of all the users that participate in this match.
	 */
	List<MatchUser> getUsers();
}
