/*
 * Runnable posted by MainThreadTournamentListener.onStart so that the delegate's onStart runs on
 * the Handler's thread.
 */
package com.pelverix.android.tournament;

final class StartTask implements Runnable {
	final MainThreadTournamentListener wrapper;

	StartTask(MainThreadTournamentListener tournamentListener) {
		this.wrapper = tournamentListener;
	}

	public final void run() {
		this.wrapper.delegate.onStart();
	}
}
