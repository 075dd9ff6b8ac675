/*
 * Drives capture from tournament events. On start it deletes the previous tournament's cache
 * files, resets the counters, and destroys any old handler. It then reads the in-game moments
 * settings and, if they are enabled with a positive limit, requests a new handler and schedules a
 * repeating CaptureTimerTask. When the current player finishes or an error arrives, it stops the
 * timer and destroys the handler but leaves the saved files and counters in place.
 */
package com.pelverix.android.ui.sharemoments;

import com.pelverix.android.Nextpeer;
import com.pelverix.android.model.TournamentListener;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.profile.UserSettings;

import java.io.File;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

final class ScreenshotTournamentListener extends TournamentListener {
	
	final ShareMomentsManager manager;
	
	ScreenshotTournamentListener(final ShareMomentsManager manager) {
		this.manager = manager;
	}

	@Override
	public void onCurrentPlayerFinished() {
		this.manager.stopTimer();
		if (this.manager.screenshotHandler != null) {
			this.manager.screenshotHandler.destroy();
			this.manager.screenshotHandler = null;
		}
	}
	
	@Override
	public void onEncounterTablerError() {
		this.manager.stopTimer();
        if (this.manager.screenshotHandler != null) {
        	this.manager.screenshotHandler.destroy();
        	this.manager.screenshotHandler = null;
        }
	}

	@Override
	public void onTournamentStart(final int tournamentLevel) {
		// getCount also runs initCounts, which marks the manager initialized even when it returns
		// 0.
		if (this.manager.getCount() != 0) {
			// Discard the screenshots of the previous tournament
			final int previousCountI = this.manager.countI;
			final int previousCountE = this.manager.countE;
			
            this.manager.countE = this.manager.indexE = this.manager.countI = this.manager.indexI = this.manager.currentCount = 0;
            this.manager.useExtraStore = false;
            this.manager.initialized = false;
            
            // Only slots 0 to count minus 1 can exist, since a count never exceeds the ring size.
            for (int i = 0; i < previousCountI; i++) {
            	final File file = this.manager.getCacheFile(i, false);
            	if (file.exists()) {
            		file.delete();
            	}
            }
            for (int i = 0; i < previousCountE; i++) {
            	final File file = this.manager.getCacheFile(i, true);
            	if (file.exists()) {
            		file.delete();
            	}
            }
        }

        // Reset again outside the branch, because the getCount call above set initialized to true
        // even when the count was 0.
        this.manager.initialized = false;
        this.manager.useExtraStore = false;
        
        if (this.manager.screenshotHandler != null) {
        	this.manager.screenshotHandler.destroy();
        	this.manager.screenshotHandler = null;
        }
        
        final UserSettings.InGameMomentsSettings momentsSettings = UserManager.getInstance().getUserProfile().screenSettings.inGameMoments;
        // An enabled value of 0 stops here: the old handler is already gone and no timer is
        // started.
        if (momentsSettings.enabled == 0) {
        	NPLog.d("Share moment is disabeled by server order");
            return;
        }

        this.manager.screenshotLimit = momentsSettings.maxScreenshots;
        if (this.manager.screenshotLimit > 0) {
        	final HandlerCreateCallback createHandlerCallback = new HandlerCreateCallback(this);
        	// Handler creation is asynchronous. Until HandlerCreateCallback stores the handler,
        	// timer ticks find it null and take no screenshot.
        	Nextpeer.getScreenshotTaker().createHandler(this.manager.context, true, createHandlerCallback);
            
            // Any earlier timer is cancelled so that only one capture schedule runs.
            this.manager.stopTimer();
            this.manager.timer = new Timer();
            // The settings are in seconds: firstScreenshotTime 5 and intervalBetweenScreenshots 10
            // give a first capture at 5000 ms, then one every 10000 ms.
            this.manager.timer.schedule(new CaptureTimerTask(this), TimeUnit.SECONDS.toMillis(momentsSettings.firstScreenshotTime), TimeUnit.SECONDS.toMillis(momentsSettings.intervalBetweenScreenshots));
        }
	}
	
}
