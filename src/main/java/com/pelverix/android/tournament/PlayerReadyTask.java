/*
 * Holds the ready player from MainThreadTournamentListener.onPlayerReady and delivers it to the
 * delegate's onPlayerReady when the Handler runs the task.
 */
package com.pelverix.android.tournament;

final class PlayerReadyTask implements Runnable {
	final MainThreadTournamentListener wrapper;

	final TournamentPlayer player;

	PlayerReadyTask(MainThreadTournamentListener tournamentListener, final TournamentPlayer player) {
		this.wrapper = tournamentListener;
		this.player = player;
	}

	public final void run() {
		this.wrapper.delegate.onPlayerReady(player);
	}
}
