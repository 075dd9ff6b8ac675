/*
 * Timer tick for periodic capture. While the tournament service reports a started tournament, it
 * asks the manager for a screenshot into the non-extra store. Otherwise it cancels the timer and
 * destroys and clears the screenshot handler.
 */
package com.pelverix.android.ui.sharemoments;

import com.pelverix.android.model.TournamentService;

import java.util.TimerTask;

final class CaptureTimerTask extends TimerTask {
	
	final ScreenshotTournamentListener listener;
	
	CaptureTimerTask(final ScreenshotTournamentListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		final TournamentService tournamentService = TournamentService.getInstance();
		if (tournamentService != null && tournamentService.isTournamentStarted()) {
			// Does nothing when the handler is still null or busy, because takeScreenshot checks
			// both.
			this.listener.manager.takeScreenshot(false);
        } else {
        	this.listener.manager.stopTimer();
        	if (this.listener.manager.screenshotHandler != null) {
        		this.listener.manager.screenshotHandler.destroy();
        		this.listener.manager.screenshotHandler = null;
        	}
        }
	}
}
