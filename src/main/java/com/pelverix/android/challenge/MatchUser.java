/*
 * Read-only view of one participant in a match, including their status and score.
 */
package com.pelverix.android.challenge;

import java.io.Serializable;

public interface MatchUser extends Serializable
{
	String getUserId();
	
	String getName();
	
	String getImageUrl();
	
	String getCountryCode();
	
	UserStatus getStatus();
	
	Float getFinalScore();
}
