package com.pelverix.android.screenshot;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.View;

import bolts.Task;
import com.pelverix.android.NextpeerScreenshotTaker;
import com.pelverix.android.open.NPLog;

/**
 * ScreenshotTaker that tries to use OpenGL to capture the image.
 * If no GLSurfaceView is found, a native screenshot handler is used instead.
 */
public final class GlScreenshotTaker implements NextpeerScreenshotTaker {

    NextpeerScreenshotTaker.ScreenshotHandler handler = null;
    
    public GlScreenshotTaker(Context context) {
        // The native library is preloaded off the calling thread.
        Task.callInBackground(new NativeLoadTask(this, context));
    }

    /**
     * Method that searches the view hierarchy of the specified context
     * for an instance of GLSurfaceView. The search is performed in a loop
     * several times. If the number of searches is set to more than 1, the
     * search will delay for 200 ms after each failed attempt but the last.
     *
     * @param context           The application context whose view hierarchy will be searched
     * @param numSearches       The number of search attempts to perform
     * @return                  The first found GLSurfaceView or null if no GLSurfaceView was found
     */
    static GLSurfaceView findGlSurface(Context context, int numSearches) {
        // Attempts count from 1 so the log reports the attempt number.
        for (int i = 1; i <= numSearches; i++) {
            /*
             * We need to get the specified context views.
             */
            View rootView = GlSurfaceLocator.findShownView(context.getApplicationContext());
            if (rootView != null) {
                /*
                 * Now search the object hierarchy
                 */
                GLSurfaceView surfaceView = GlSurfaceLocator.findGLSurfaceView(rootView);
                if (surfaceView != null) {
                    NPLog.d("found GL surface on attempt " + i);
                    return surfaceView;
                }
            }

            /*
             * If the search failed, sleep for 200 ms.
             */
            if (i < numSearches) {
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    NPLog.e("interrupted while waiting for GL surface");
                    return null;
                }
            }
        }

        return null;
    }

    @Override
    public final void createHandler(Context context, boolean inGame, ScreenshotCreateHandlerCallback callback) {
        // Any earlier handler is destroyed before the new one is built, so only one handler is
        // live.
        if (handler != null) {
            handler.destroy();
            handler = null;
        }

        // Run a background thread that will perform the search.
        Task.callInBackground(new CreateHandlerTask(this, context, inGame, callback));
    }

}
