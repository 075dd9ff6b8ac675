/*
 * Holds the joining player from MainThreadTournamentListener.onPlayerJoined and delivers it to the
 * delegate's onPlayerJoined when the Handler runs the task.
 */
package com.pelverix.android.tournament;

final class PlayerJoinedTask implements Runnable {
	final MainThreadTournamentListener wrapper;

	final TournamentPlayer player;

	PlayerJoinedTask(MainThreadTournamentListener tournamentListener, final TournamentPlayer player) {
		this.wrapper = tournamentListener;
		this.player = player;
	}

	public final void run() {
		this.wrapper.delegate.onPlayerJoined(player);
	}
}
