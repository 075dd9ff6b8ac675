package com.pelverix.android;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Takes screenshots of the shown screen: createHandler finds how the screen can be captured and
 * hands a handler to the callback, on a background thread.
 */
public interface NextpeerScreenshotTaker {

	/**
	 * Receives the handler that createHandler made.
	 */
	interface ScreenshotCreateHandlerCallback {
		/**
		 * Runs on a background thread, so any UI work must be posted to the UI thread.
		 */
		void completed(ScreenshotHandler handler);
	}

	/**
	 * Captures the screen it was made for, one screenshot at a time.
	 */
	interface ScreenshotHandler {

		/**
		 * Receives the screenshot, or null when the capture failed.
		 */
		interface ScreenshotCallback {
			void done(Bitmap screenshot);
		}

		/**
		 * A handler captures one screenshot at a time, so callers check this before
		 * takeScreenshot.
		 */
		boolean isTakingScreenshot();

		void takeScreenshot(ScreenshotCallback callback);

		void destroy();
	}

	/**
	 * @param inGame whether the screen is the game's, which is searched a few times for its GL
	 *            surface while it comes up
	 */
	void createHandler(Context context, boolean inGame, ScreenshotCreateHandlerCallback callback);
}
