package com.pelverix.android;

/**
 * What the game hands the SDK to hear from it. Each method has a default, so the game overrides
 * only what it needs.
 */
public abstract class NextpeerListener {

	/**
	 * @return whether the game can play the tournament; by default it plays them all
	 */
	public boolean onSupportsTournament(int tournamentId) {
		return true;
	}
}
