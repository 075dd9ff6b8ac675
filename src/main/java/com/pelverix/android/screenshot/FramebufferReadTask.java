package com.pelverix.android.screenshot;

import com.pelverix.android.open.NPLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.Callable;

final class FramebufferReadTask implements Callable {
    final NPGLScreenshotHandler handler;
    final int width, height;

    FramebufferReadTask(NPGLScreenshotHandler handler,int width,int height) {
        this.handler = handler;
        this.width = width;
        this.height = height;
    }

    private Void captureFrame()
    {
        try {
            // Capture the frame
            byte[] framebufferData = NPGLScreenshotHandler.fetchFramebufferData(0, 0, width, height);

            // Finish the capture
            if (framebufferData == null) {
                /*
                 * If the capture has failed, we switch to read pixels mode.
                 */
                NPLog.e("Failed to fetch captured screenshot data, reverting to glReadPixels");
                // Switch to read pixels mode
                handler.captureMode = NPGLScreenshotHandler.CaptureMode.readPixels;
                // The framebuffer is freed on the next frameEnd(), on the GL thread.
                handler.framebufferNeedsRelease = true;

                // Release the current framebuffer
                GlResourceReleaser.release(handler.glInfo);

                // Prepare to read the frame buffer at next frame end.
                handler.screenshotState = NPGLScreenshotHandler.ScreenshotState.awaitingFrameEnd;
                // The same request is retried with glReadPixels on the next frame; the callback
                // stays pending.
                handler.requestNextFrameNotifications();
            } else {
                /*
                * For safety reasons, check if the captured image is ALL SINGLE COLOR.
                * This indicates that the framebuffer was not captured properly and we
                * must fallback to another capture method.
                */
                boolean allSingleColor = true;
                ByteBuffer bb = ByteBuffer.wrap(framebufferData);
                bb.order(ByteOrder.nativeOrder());
                if (handler.glInfo.internalPixelFormat == NPGLScreenshotHandler.PixelFormat.RGBA_8888) {
                    // A single-colour frame means the framebuffer held nothing; for a 2x2 frame,
                    // four equal ints trigger the fallback.
                    int base = bb.getInt();
                    // The loop reads width*height pixels, so the array must hold at least that
                    // many or a BufferUnderflowException is thrown.
                    for (int j = 1; j < width * height; ++j) {
                        if (bb.getInt() != base) {
                            allSingleColor = false;
                            break;
                        }
                    }
                } else if (handler.glInfo.internalPixelFormat == NPGLScreenshotHandler.PixelFormat.RGB_565) {
                    short base = bb.getShort();
                    for (int j = 1; j < width * height; ++j) {
                        if (bb.getShort() != base) {
                            allSingleColor = false;
                            break;
                        }
                    }
                } else {
                    // An unknown format leaves allSingleColor true, so it also falls back to
                    // glReadPixels.
                    NPLog.e("Unknown image format: " + handler.glInfo.internalPixelFormat);
                }

                if (allSingleColor) {
                    // Captured image is all single color - invalid data
                    NPLog.e("Captured image is all single color, reverting to glReadPixels");
                    // Switch to read pixels mode
                    handler.captureMode = NPGLScreenshotHandler.CaptureMode.readPixels;
                    handler.framebufferNeedsRelease = true;

                    // Release the current framebuffer
                    GlResourceReleaser.release(handler.glInfo);

                    // Prepare to read the frame buffer at next frame end.
                    handler.screenshotState = NPGLScreenshotHandler.ScreenshotState.awaitingFrameEnd;
                    handler.requestNextFrameNotifications();
                } else {
                    // A null bitmap from a failed conversion is passed to the callback as failure.
                    handler.finishCapture(handler.createBitmapFromPixels(width,height,framebufferData));
                }
            }

        } catch (OutOfMemoryError e) {
            /*
             * Out of memory while fetching the data or creating the bitmap;
             * finish the capture without an image.
             */
            NPLog.e("Failed to take screenshot due to out of memory exception");
            handler.finishCapture(null);
        }
        return null;
    }
    @Override
    public final Object call()
    {
        return captureFrame();
    }
}
