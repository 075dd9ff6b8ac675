/*
 * Carries one onDataReceived call to the Handler's thread, keeping the payload array reference and
 * sender id until it runs, then passing both to the delegate.
 */
package com.pelverix.android.tournament;

final class DataTask implements Runnable {
	final MainThreadTournamentListener wrapper;

	final byte[] payload;
	final String source;

	DataTask(MainThreadTournamentListener tournamentListener, final byte[] payload, final String source) {
		this.wrapper = tournamentListener;
		this.payload = payload;
		this.source = source;
	}

	public final void run() {
		this.wrapper.delegate.onDataReceived(payload, source);
	}
}
