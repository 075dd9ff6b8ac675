/*
 * Keeps the update list reference from onScoresUpdated until the Handler runs the task, then
 * passes that same list to the delegate's onScoresUpdated.
 */
package com.pelverix.android.tournament;

import java.util.List;

final class ScoresTask implements Runnable {
	final MainThreadTournamentListener wrapper;

	final List players;

	ScoresTask(MainThreadTournamentListener tournamentListener, final List players) {
		this.wrapper = tournamentListener;
		this.players = players;
	}

	public final void run() {
		this.wrapper.delegate.onScoresUpdated(players);
	}
}
