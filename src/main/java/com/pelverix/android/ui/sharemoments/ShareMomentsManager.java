/*
 * Process-wide singleton that holds capture state for one tournament at a time. The tournament
 * listener it registers resets that state and schedules timer ticks. Each tick, or a call to
 * tryCapture, goes through takeScreenshot, whose CaptureCallback writes into one of two rings of
 * cache files and updates the matching index and count. getCount and getQueue later choose one
 * ring and list its files. initialize must run before getInstance returns a usable object.
 */
package com.pelverix.android.ui.sharemoments;

import android.content.Context;

import com.pelverix.android.NextpeerScreenshotTaker;
import com.pelverix.android.account.Backend;
import com.pelverix.android.model.TournamentListener;
import com.pelverix.android.model.TournamentService;
import com.pelverix.android.open.NPAssert;
import com.pelverix.android.open.NPLog;

import java.io.File;
import java.util.Queue;
import java.util.Timer;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Share manager is managing the lifecycle of share moments:
 * 1. Listens on tournament start and kicks off the screenshot scheduler.
 * 2. Schedules screenshot based on retrieved user settings
 * 3. Saves screenshots to cache directory
 */
public final class ShareMomentsManager {
	
	/**
	 * Set once by initialize. Until then, getInstance logs an error and returns null.
	 */
	private static ShareMomentsManager instance = null;
	
	Context context = null;
	Timer timer = null;
	/**
	 * Number of slots in each store; 0 means capture is off.
	 */
	int screenshotLimit = 0;
	int indexI = 0;
	int indexE = 0;
	int countI = 0;
	int countE = 0;
	/**
	 * Count of the store chosen by initCounts; it only has meaning once initialized is true.
	 */
	int currentCount = 0;
	boolean useExtraStore = false;
	boolean initialized = false;
	NextpeerScreenshotTaker.ScreenshotHandler screenshotHandler = null;

	public final TournamentListener tournamentListener = new ScreenshotTournamentListener(this);
	
	private ShareMomentsManager(final Context context) {
		this.context = context;
		this.useExtraStore = false;
		this.initialized = false;
		this.countE = 0;
		this.indexE = 0;
		this.countI = 0;
		this.indexI = 0;
		this.currentCount = 0;
		
		// Start to listen..
		final TournamentService tournamentService = TournamentService.getInstance();
		if (tournamentService != null) {
			tournamentService.addListener(this.tournamentListener);
		} else {
			NPLog.e("Share moment - could not find tournament service to observe on. Abort");
		}
	}
	
	public static ShareMomentsManager getInstance() {
		if (instance == null) {
			NPLog.sendErrorToConsoleInAnyCase("Tried to access " + ShareMomentsManager.class.getSimpleName() + " without initialize it first");
		}
		
		return instance;
	}
	
	/**
	 * The file name in the cache directory is npa, then E or I, then the slot number, so slot 2 of
	 * the extra store is npaE2. Reusing a slot overwrites the older file.
	 */
	final File getCacheFile(int index, boolean extraStore) {
        final StringBuilder sb = new StringBuilder("npa");
        sb.append(extraStore ? "E" : "I").append(index);
        return new File(context.getCacheDir(), sb.toString());
    }
	
	public static void initialize(final Context context) {
		if (instance == null) {
			instance = new ShareMomentsManager(context);
		}
	}
	
	void takeScreenshot(final boolean extraStore) {
		// A zero limit means nothing can be stored, so the schedule is cancelled instead.
		if (this.screenshotLimit == 0) {
			stopTimer();
		} else {
			// Skips the capture when the handler isn't created yet or is still busy with an
			// earlier capture, so captures never overlap on one handler.
			if (this.screenshotHandler != null && !this.screenshotHandler.isTakingScreenshot()) {
                this.screenshotHandler.takeScreenshot(new CaptureCallback(this, extraStore));
            }
		}
	}
	
	private void initCounts() {
		// Runs once per tournament; onTournamentStart clears initialized so the store is chosen
		// again.
		if (!this.initialized) {
            this.initialized = true;
            // The extra store wins whenever it holds anything. For example, countE 1 and countI 3
            // give currentCount 1 and clear the other ring's count and index.
            this.useExtraStore = this.countE > 0 ? true : false;
            if (this.useExtraStore) {
                this.currentCount = this.countE;
                this.countI = this.indexI = 0;
            } else {
                this.currentCount = this.countI;
            }
        }
	}
	
	final void stopTimer() {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
	}
	
	public final int getCount() {
		initCounts();
		return this.currentCount;
	}
	
	public final void tryCapture() {
		NPAssert.isNotNull(Backend.getInstance(), "cannot handle screenshots without a backend");
		if (Backend.getInstance().getFacade().isLoggedIn()) {
			final TournamentService tournamentService = TournamentService.getInstance();
        
			if (tournamentService != null && tournamentService.isTournamentStarted()) {
				// Captures into the extra store and then cancels the periodic timer, so only this
				// capture follows until a new schedule starts.
				takeScreenshot(true);
				stopTimer();
        	}
		}
	}
	
	public Queue<String> getQueue() {
        initCounts();

        // The capacity is at least 1 because LinkedBlockingQueue rejects a capacity of 0. With
        // currentCount 3, the queue holds slots 0, 1 and 2 of the chosen store in slot order,
        // which after wrapping is not capture order.
        final Queue<String> localQueue = new LinkedBlockingQueue<String>(Math.max(1, this.currentCount));
        int i = 0;
        while (i < this.currentCount) {
            localQueue.add(getCacheFile(i, this.useExtraStore).getAbsolutePath());
            i = i + 1;
        }
        return localQueue;
    }
}
