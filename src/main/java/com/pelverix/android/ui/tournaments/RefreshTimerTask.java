package com.pelverix.android.ui.tournaments;

import java.util.TimerTask;

import com.async.AsyncRunner;

final class RefreshTimerTask extends TimerTask {
	
	final TournamentLoadingDialog owner;
	
	RefreshTimerTask(@SuppressWarnings("hiding") TournamentLoadingDialog owner) {
		super();
		this.owner = owner;
	}

	/**
	 * This runs on the Timer thread, so the refresh is posted to the UI thread.
	 */
	@Override
	public final void run() {
		AsyncRunner.call(new RefreshCallable(this), AsyncRunner.UI_THREAD_EXECUTOR);
	}	
}
