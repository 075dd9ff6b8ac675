/*
 * Captures the shown view off the caller's thread. takeScreenshot marks a capture as in progress
 * and hands a ScreenshotTask to a Bolts background task, which clears the flag after delivering
 * the bitmap.
 */
package com.pelverix.android.screenshot;

import android.content.Context;

import bolts.Task;
import com.pelverix.android.NextpeerScreenshotTaker;

final class NativeScreenshotHandler implements NextpeerScreenshotTaker.ScreenshotHandler {
    
    final Context context;
    
	/**
	 * Volatile, so isTakingScreenshot sees the reset made by the background task.
	 */
	private volatile boolean takingScreenshot = false;
	
	public NativeScreenshotHandler(Context context) {
		this.context = context;
	}

	@Override
	public final boolean isTakingScreenshot() {
		return takingScreenshot;
	}
	
	final synchronized void setTakingScreenshot(boolean inProgress) {
		this.takingScreenshot = inProgress;		
	}
	
	@Override
	public final void takeScreenshot(NextpeerScreenshotTaker.ScreenshotHandler.ScreenshotCallback callback) {
		// A null callback is ignored and the flag stays unchanged.
		if (callback != null) {
			setTakingScreenshot(true);
			Task.callInBackground(new ScreenshotTask(this, callback));
		}
	}	
	
	@Override
	public final void destroy() {}

}
