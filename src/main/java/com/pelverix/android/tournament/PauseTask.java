/*
 * Runnable posted by MainThreadTournamentListener.onPause so that the delegate's onPause runs on
 * the Handler's thread.
 */
package com.pelverix.android.tournament;

final class PauseTask implements Runnable {
	final MainThreadTournamentListener wrapper;

	PauseTask(MainThreadTournamentListener tournamentListener) {
		this.wrapper = tournamentListener;
	}

	public final void run() {
		this.wrapper.delegate.onPause();
	}
}
