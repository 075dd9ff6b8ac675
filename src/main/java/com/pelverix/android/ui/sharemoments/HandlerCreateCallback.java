/*
 * Receives the screenshot handler, which is created asynchronously, and stores it on the manager.
 * A null handler also stops the capture timer, since later ticks would have no handler to use.
 */
package com.pelverix.android.ui.sharemoments;

import com.pelverix.android.NextpeerScreenshotTaker;

final class HandlerCreateCallback implements NextpeerScreenshotTaker.ScreenshotCreateHandlerCallback {
	
	final ScreenshotTournamentListener listener;
	
	HandlerCreateCallback(final ScreenshotTournamentListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void completed(final NextpeerScreenshotTaker.ScreenshotHandler handler) {
		if (handler == null) {
			listener.manager.stopTimer();
		}
		// Assigned even when null, so the manager never keeps an older handler reference after
		// this callback runs.
		this.listener.manager.screenshotHandler = handler;
	}
}
