/*
 * Carries one onFinished call to the Handler's thread: the message and wait outcome are stored
 * when posted and handed to the delegate when run.
 */
package com.pelverix.android.tournament;

final class FinishTask implements Runnable {
	final MainThreadTournamentListener wrapper;

	final String message;
	final WaitOutcome outcome;

	FinishTask(MainThreadTournamentListener tournamentListener, final String message, final WaitOutcome outcome) {
		this.wrapper = tournamentListener;
		this.message = message;
		this.outcome = outcome;
	}

	public final void run() {
		this.wrapper.delegate.onFinished(message, outcome);
	}
}
