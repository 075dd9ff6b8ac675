/*
 * Runnable posted by MainThreadTournamentListener.onResume so that the delegate's onResume runs on
 * the Handler's thread.
 */
package com.pelverix.android.tournament;

final class ResumeTask implements Runnable {
	final MainThreadTournamentListener wrapper;

	ResumeTask(MainThreadTournamentListener tournamentListener) {
		this.wrapper = tournamentListener;
	}

	public final void run() {
		this.wrapper.delegate.onResume();
	}
}
