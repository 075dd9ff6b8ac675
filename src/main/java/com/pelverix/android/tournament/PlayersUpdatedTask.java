/*
 * Carries one onPlayersUpdated call to the Handler's thread, keeping the message and the list
 * reference, so changes to the list before the task runs reach the delegate.
 */
package com.pelverix.android.tournament;

import java.util.List;

final class PlayersUpdatedTask implements Runnable {
	final MainThreadTournamentListener wrapper;

	final String message;
	final List players;

	PlayersUpdatedTask(MainThreadTournamentListener tournamentListener, final String message, final List players) {
		this.wrapper = tournamentListener;
		this.message = message;
		this.players = players;
	}

	public final void run() {
		this.wrapper.delegate.onPlayersUpdated(message, players);
	}
}
