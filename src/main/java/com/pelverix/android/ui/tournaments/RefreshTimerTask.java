/*
 * TimerTask.run executes on the timer's thread, so the work is handed to the UI thread through
 * bolts Task before any dialog views are touched.
 */
package com.pelverix.android.ui.tournaments;

import java.util.TimerTask;

import bolts.Task;

final class RefreshTimerTask extends TimerTask {
	
	final TournamentLoadingDialog owner;
	
	RefreshTimerTask(@SuppressWarnings("hiding") TournamentLoadingDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		Task.call(new RefreshCallable(this), Task.UI_THREAD_EXECUTOR);
	}	
}
