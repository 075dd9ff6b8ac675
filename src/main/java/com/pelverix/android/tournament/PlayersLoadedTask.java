/*
 * Keeps the list reference from onPlayersLoaded until the Handler runs the task, so changes made
 * to that list before then reach the delegate.
 */
package com.pelverix.android.tournament;

import java.util.List;

final class PlayersLoadedTask implements Runnable {
	final MainThreadTournamentListener wrapper;

	final List players;

	PlayersLoadedTask(MainThreadTournamentListener tournamentListener, final List players) {
		this.wrapper = tournamentListener;
		this.players = players;
	}

	public final void run() {
		this.wrapper.delegate.onPlayersLoaded(players);
	}
}
