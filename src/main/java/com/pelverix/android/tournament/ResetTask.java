/*
 * Runnable posted by MainThreadTournamentListener.onReset so that the delegate's onReset runs on
 * the Handler's thread.
 */
package com.pelverix.android.tournament;

final class ResetTask implements Runnable {
	final MainThreadTournamentListener wrapper;

	ResetTask(MainThreadTournamentListener tournamentListener) {
		this.wrapper = tournamentListener;
	}

	public final void run() {
		this.wrapper.delegate.onReset();
	}
}
