/*
 * Posted by MainThreadTournamentListener.onScoreChanged; the score is copied as an int when posted
 * and given to the delegate when run.
 */
package com.pelverix.android.tournament;

final class ScoreTask implements Runnable {
	final MainThreadTournamentListener wrapper;

	final int score;

	ScoreTask(MainThreadTournamentListener tournamentListener, final int score) {
		this.wrapper = tournamentListener;
		this.score = score;
	}

	public final void run() {
		this.wrapper.delegate.onScoreChanged(score);
	}
}
