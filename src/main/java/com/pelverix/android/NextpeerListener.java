package com.pelverix.android;

/**
 * What the game hands the SDK to hear from it. Each method has a default, so the game overrides
 * only what it needs. The SDK calls them on the UI thread.
 */
public abstract class NextpeerListener {

	/**
	 * A tournament started, and the dashboard closed: the game starts playing it.
	 *
	 * @param randomSeed the seed that every player of the tournament got
	 */
	public void onTournamentStart(int randomSeed) {
	}

	/**
	 * A synchronized event that the game registered fired for every player.
	 */
	public void onReceiveSynchronizedEvent(String eventName) {
	}

	/**
	 * The tournament is over for every player; the dashboard shows its results since the player
	 * finished.
	 */
	public void onTournamentEnd() {
	}

	/**
	 * @return whether the game can play the tournament; by default it plays them all
	 */
	public boolean onSupportsTournament(int tournamentId) {
		// A game that refuses a tournament here can give the player its own text through
		// onNotSupportsTournamentMessageWithId.
		return true;
	}

	/**
	 * @return the message to show for a tournament that the game does not support, or null for
	 *         the SDK's own
	 */
	public String onNotSupportsTournamentMessageWithId(String tournamentUuid) {
		// Null keeps the SDK's own message for an unsupported tournament.
		return null;
	}
}
