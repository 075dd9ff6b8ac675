/*
 * Runnable posted by MainThreadTournamentListener.onEnd; running it calls the delegate's onEnd on
 * the Handler's thread.
 */
package com.pelverix.android.tournament;

final class EndTask implements Runnable {
	final MainThreadTournamentListener wrapper;

	EndTask(MainThreadTournamentListener tournamentListener) {
		this.wrapper = tournamentListener;
	}

	public final void run() {
		this.wrapper.delegate.onEnd();
	}
}
