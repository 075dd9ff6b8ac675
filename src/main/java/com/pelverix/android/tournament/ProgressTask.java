/*
 * Posted by MainThreadTournamentListener.onProgress; the elapsed time is copied as an int when
 * posted and delivered to the delegate on the Handler's thread.
 */
package com.pelverix.android.tournament;

final class ProgressTask implements Runnable {
	final MainThreadTournamentListener wrapper;

	final int currentTime;

	ProgressTask(MainThreadTournamentListener tournamentListener, final int currentTime) {
		this.wrapper = tournamentListener;
		this.currentTime = currentTime;
	}

	public final void run() {
		this.wrapper.delegate.onProgress(currentTime);
	}
}
