/*
 * Runs on a background thread to pick a screenshot handler for the taker. It looks for a
 * GLSurfaceView in the shown view tree. If one is found and the native library loads, it stores a
 * framebuffer handler on the taker; otherwise it stores a native one. The handler is set on the
 * taker before the optional callback receives it.
 */
package com.pelverix.android.screenshot;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.pelverix.android.NextpeerScreenshotTaker;
import com.pelverix.android.open.NPLog;

import java.util.concurrent.Callable;

final class CreateHandlerTask implements Callable {
    final GlScreenshotTaker taker;
    final Context context;
    final boolean inGame;
    final NextpeerScreenshotTaker.ScreenshotCreateHandlerCallback callback;

    CreateHandlerTask(GlScreenshotTaker taker, Context context, boolean inGame, NextpeerScreenshotTaker.ScreenshotCreateHandlerCallback callback) {
        this.taker = taker;
        this.context = context;
        this.inGame = inGame;
        this.callback = callback;
    }

    @Override
    public final Object call() {
        // Attempt to find GLSurfaceView in the view tree
        final int numSearchAttempts = inGame ? 5 : 1;
        // findGlSurface sleeps 200 ms between failed attempts, so an in-game search (five
        // attempts, four sleeps) can block this thread for up to 800 ms before returning null.
        GLSurfaceView surfaceView = GlScreenshotTaker.findGlSurface(context, numSearchAttempts);

        // If it was not found, we can fallback to Android screenshot
        if (surfaceView == null || !NativeLibraryLoader.loadLibrary(context)) {
            NPLog.i("Could not find GLSurfaceView, will fallback to native screenshot");
            taker.handler = new NativeScreenshotHandler(context);
        } else {
            NPLog.i("Found GLSurfaceView, will use GL screenshot");
            FramebufferScreenshotHandler screenshotHandler = new FramebufferScreenshotHandler(context, surfaceView, inGame);
            taker.handler = screenshotHandler;
        }

        // Finally, notify the caller
        if (callback != null) {
            callback.completed(taker.handler);
        }
		return null;
    }
}
