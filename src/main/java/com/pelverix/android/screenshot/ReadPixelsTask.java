/*
 * Background task queued by frameEnd with pixels already read by glReadPixels; it converts them to
 * a bitmap on a background thread.
 */
package com.pelverix.android.screenshot;

import java.util.concurrent.Callable;

final class ReadPixelsTask implements Callable{
    final NPGLScreenshotHandler handler;
    final int width,height;
    final byte[] pixels;

    ReadPixelsTask(NPGLScreenshotHandler handler,int width,int height,byte[] pixels) {

        this.handler = handler;
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }
    @Override
    public final Object call()
    {
        // A null bitmap still ends the capture and resets the state to idle.
        handler.finishCapture(handler.createBitmapFromPixels(width, height, pixels));
        return null;
    }
}
