/*
 * Runnable that MainThreadTournamentListener posts to its Handler, so the delegate's onCancel runs
 * on the Handler's thread.
 */
package com.pelverix.android.tournament;

final class CancelTask implements Runnable {
	final MainThreadTournamentListener wrapper;

	CancelTask(MainThreadTournamentListener tournamentListener) {
		this.wrapper = tournamentListener;
	}

	public final void run() {
		this.wrapper.delegate.onCancel();
	}
}
