/*
 * Fires once from the dialog's buddy wait timer and decides whether to warn the player that no
 * buddy has arrived.
 */
package com.pelverix.android.ui.tournaments;

import java.util.TimerTask;

final class BuddyWaitTask extends TimerTask
{
	final TournamentLoadingDialog dialog;
	
	BuddyWaitTask(TournamentLoadingDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void run()
	{
		dialog.cancelBuddyTimer();
		// A null grid means no room was entered yet; the warning is given only while no opponent
		// view exists.
		if (dialog.opponentsGrid != null && dialog.opponentsGrid.getChildCount() == 0) {
			// Runs on the timer thread, so the toast is handed to the UI executor.
			bolts.Task.call(new NoBuddyNotifier(this), bolts.Task.UI_THREAD_EXECUTOR);
		}
	}
}
