/*
 * Holds the departing player from MainThreadTournamentListener.onPlayerLeft and delivers it to the
 * delegate's onPlayerLeft when the Handler runs the task.
 */
package com.pelverix.android.tournament;

final class PlayerLeftTask implements Runnable {
	final MainThreadTournamentListener wrapper;

	final TournamentPlayer player;

	PlayerLeftTask(MainThreadTournamentListener tournamentListener, final TournamentPlayer player) {
		this.wrapper = tournamentListener;
		this.player = player;
	}

	public final void run() {
		this.wrapper.delegate.onPlayerLeft(player);
	}
}
