/*
 * Run on the UI thread for RefreshTimerTask; cancels the owner dialog's sync timeout and hides its
 * opponents indicator.
 */
package com.pelverix.android.ui.tournaments;

import java.util.concurrent.Callable;

final class RefreshCallable implements Callable<Void> {
	
	private final RefreshTimerTask task;
	
	RefreshCallable(@SuppressWarnings("hiding") RefreshTimerTask task) {
		this.task = task;
	}

	@Override
	public final Void call() {
		
		task.owner.cancelSyncTimeout();
		task.owner.hideOpponentsIndicator();
		
		return null;
	}
	
}
