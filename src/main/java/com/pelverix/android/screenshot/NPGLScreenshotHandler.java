package com.pelverix.android.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import bolts.Task;
import com.pelverix.android.NextpeerScreenshotTaker;
import com.pelverix.android.account.Backend;
import com.pelverix.android.account.Session;
import com.pelverix.android.common.GameSettings;
import com.pelverix.android.open.NPAssert;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.profile.UserSettings;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Base for screenshot handlers that use GL to capture the frame.
 * The most optimal way to do this is to directly read the data
 * from the bound framebuffer. This handler tries to use this
 * method by default, but it falls back to glReadPixels when the
 * framebuffer cannot be used.
 */
public abstract class NPGLScreenshotHandler implements NextpeerScreenshotTaker.ScreenshotHandler {

    /**
     * Current state of the screenshot capture.
     */
    int screenshotState = ScreenshotState.idle;

    /**
     * Pending screenshot callback to invoke when the screenshot is captured.
     */
    private ScreenshotCallback pendingCallback = null;

    /**
     * Method used to capture the frame.
     */
    int captureMode = CaptureMode.uninitialized;

    /**
     * If set to true, the framebuffer has to be destroyed
     * the next time we enter frameEnd.
     */
    boolean framebufferNeedsRelease = false;

    /**
     * Current frame dimensions.
     */
    private int frameWidth = 0;
    private int frameHeight = 0;

    /**
     * Information about GL context and framebuffer.
     * Will be lazy-initialized when a frame is rendered.
     */
    GlInfo glInfo = null;

    /**
     * Flag indicating whether this handler is used for
     * in-game screenshot. In such a case we can't read
     * the frame using glReadPixels.
     */
    private final boolean inGame;

    /**
     * Flags used for native library loading.
     * We only want to load the library once globally.
     */
    private static boolean loadAttempted = false;
    private static boolean libraryLoaded = false;

    protected NPGLScreenshotHandler(Context context,boolean inGame) {
        this.inGame = inGame;
        if (!loadNativeLibrary(context)) {
            captureMode = CaptureMode.broken;
        }
        NPLog.d("GL Screensot handler created");
    }

    /**
     * Creates an Android bitmap from the provided pixel data.
     * The caller must pass width, height and actual pixel array.
     */
    final Bitmap createBitmapFromPixels(int width, int height, byte[] data)
    {
        try {
            long b1 = System.currentTimeMillis();

            // Wrapping does not copy, so the bitmap is filled straight from the captured array;
            // the array must hold at least width*height pixels of the selected format.
            ByteBuffer byteBuffer = ByteBuffer.wrap(data);
            // Native order makes the buffer match the byte layout the native side wrote the pixels
            // in.
            byteBuffer.order(ByteOrder.nativeOrder());

            Bitmap b = null;
            // Only the two formats in PixelFormat are handled; RGBA_8888 is 32 bits a pixel, so a
            // 720x1280 frame needs 3,686,400 bytes.
            if (glInfo.internalPixelFormat == PixelFormat.RGBA_8888) {
                NPLog.d("Creating bitmap " + width + "x" + height + " pixels, ARGB_8888");
                b = Bitmap.createBitmap(width, height,
                        Bitmap.Config.ARGB_8888);
                // Alpha is ignored so the frame is treated as opaque.
                b.setHasAlpha(false);
            } else if (glInfo.internalPixelFormat == PixelFormat.RGB_565) {
                NPLog.d("Creating bitmap " + width + "x" + height + " pixels, RGB_565");
                b = Bitmap.createBitmap(width, height,
                        Bitmap.Config.RGB_565);
                b.setHasAlpha(false);
            } else {
                NPLog.e("Unknown image format: " + glInfo.internalPixelFormat);
                // Returns null here, which the caller passes on to the callback as a failed
                // capture.
                return b;
            }

            // Throws if the array is shorter than the bitmap needs; the catch below turns that
            // into a null result.
            b.copyPixelsFromBuffer(byteBuffer);

            long b2 = System.currentTimeMillis();

            NPLog.d("Created bitmap in " + (b2 - b1) + " ms");
            return b;

        } catch (Exception e) {
            NPLog.e("Failed to create bitmap: " + e);
            return null;
        }
    }

    /**
     * Request notifications in frameStart and frameEnd.
     */
    protected abstract void requestNextFrameNotifications();

    /**
     * Aborts any pending screenshot and destroys the handler.
     */
    protected synchronized void abort() {
        // The callback is told of failure with null before destroy() drops it without notice.
        if (pendingCallback != null) {
            pendingCallback.done(null);
            pendingCallback = null;
        }

        destroy();
    }

    @Override
    public synchronized void destroy() {
        pendingCallback = null;
        // Once broken, every later takeScreenshot() answers null at once and
        // glContextInvalidated() no longer resets the mode.
        captureMode = CaptureMode.broken;
        screenshotState = ScreenshotState.idle;
        // The framebuffer is only released on the GL thread in frameEnd(), so the release is
        // deferred and a frame is requested to get there.
        framebufferNeedsRelease = true;
        requestNextFrameNotifications();
        NPLog.d("GL Screensot handler destroyed");
    }

    @Override
    public boolean isTakingScreenshot() {
        // Not synchronized; it reads the state without the lock, so the answer can be stale by the
        // time it is used.
        return (screenshotState != ScreenshotState.idle);
    }

    @Override
    public synchronized void takeScreenshot(ScreenshotCallback callback) {
        // A null callback is ignored and no capture is started.
        if (callback != null) {
            NPLog.d("Screenshot requested");
            if (captureMode == CaptureMode.broken) {
                NPLog.e("Can't take screenshot - handler is broken");
                callback.done(null);
                return;
            }

            // Only one capture at a time; a second request fails with null rather than queueing.
            if (screenshotState != ScreenshotState.idle) {
                NPLog.e("Can't take screenshot - handler is busy");
                callback.done(null);
                return;
            }

            NPLog.d("Waiting for the next frame");
            screenshotState = ScreenshotState.requested;
            pendingCallback = callback;
            // The capture itself happens on the next frameStart()/frameEnd() pair on the render
            // thread.
            requestNextFrameNotifications();
        }
    }

    /**
     * Called when a frame is rendered.
     */
    protected synchronized boolean frameStart(int width, int height) {
        // Returns true only when the capture framebuffer was bound, so the caller knows rendering
        // is redirected this frame.
        if (screenshotState != ScreenshotState.requested) return false;

        NPLog.d("Frame started, image size = " + width + " x " + height + " pixels");

        // GL queries need a current context, so GlInfo is built here on the render thread, once
        // per handler.
        if (glInfo == null) {
            glInfo = new GlInfo();


            NPLog.v("GLES version : " + glInfo.glesVersion);
            NPLog.v("GLES vendor  : " + glInfo.glesVendor);
            NPLog.v("GLES renderer: " + glInfo.glesRenderer);
            NPLog.v("GLES extensions: " + glInfo.glesExtensions);
            NPLog.v("EGL version : " + glInfo.eglVersion);
            NPLog.v("EGL vendor  : " + glInfo.eglVendor);
            NPLog.v("EGL extensions: " + glInfo.eglExtensions);
            NPLog.v("Framebuffer: R="+glInfo.redBits+" G="+glInfo.greenBits+" B="+glInfo.blueBits+" A="+glInfo.alphaBits+" DEPTH="+glInfo.depthBits+" STENCIL="+glInfo.stencilBits);
            NPLog.v("Multisampling: SAMPLES="+glInfo.samples+" SAMPLE_BUFFERS="+glInfo.sampleBuffers);
            NPLog.v("GLES max renderbuffer size: " + glInfo.maxRenderBufferSize);
            switch (glInfo.internalPixelFormat) {
                case PixelFormat.RGBA_8888:
                    NPLog.v("Selected pixel format: RGBA_8888");
                    break;
                case PixelFormat.RGB_565:
                    NPLog.v("Selected pixel format: RGB_565");
                    break;
                default:
                    NPLog.e("Selected pixel format: UNKNOWN");
            }
        }

        /*
         * Renderers on which framebuffer capture is not used.
         * The session may provide its own pattern.
         */
        String blacklist = ".*(VideoCore IV HW|NVIDIA Tegra|GC1000|GC860|Emulator).*";

        NPAssert.isNotNull(Backend.getInstance(), "cant work with out a backend");
        Session session = Backend.getInstance().getSession();
        
        // A session label, when present, replaces the built-in pattern; an empty label disables
        // the renderer check.
        if (session != null && session.label != null) {
            blacklist = session.label;
        }
        
        // matches() needs the whole renderer string to fit, hence the leading and trailing ".*" in
        // the default pattern.
        if (glInfo.glesRenderer != null && !TextUtils.isEmpty(blacklist) &&
            glInfo.glesRenderer.matches(blacklist)) {
            NPLog.w("Blacklisted renderer - falling back to glReadPixels");
            captureMode = CaptureMode.readPixels;
        } else {
            // Check if framebuffer usage is enabled
            boolean forceUsage = false;
            // Framebuffer capture is used only when help is pending or the profile flag is
            // non-zero; otherwise glReadPixels is used.
            if (GameSettings.getInstance().isHelpPending()) {
                forceUsage = true;
            } else {
                // A non-zero profile screenshot flag enables framebuffer usage
                UserSettings userSettings = UserManager.getInstance().getUserProfile();
                if (userSettings != null && userSettings.screenshot.forceKhr != 0) {
                    forceUsage = true;
                }
            }

            if (!forceUsage) {
                NPLog.i("Framebuffer usage for GL screenshot is disabled due to configuration flag");
                captureMode = CaptureMode.readPixels;
            } else if ((width > frameWidth || height > frameHeight) ||
                    (captureMode == CaptureMode.uninitialized)) {
                // (Re)create the framebuffer when the frame grew or the context was reset
                if (createFramebuffer(width, height)) {
                    captureMode = CaptureMode.framebuffer;
                } else {
                    NPLog.e("Failed to initialize framebuffer - falling back to glReadPixels");
                    // GL resources are released before falling back so the half-built framebuffer
                    // is not left behind.
                    GlResourceReleaser.release(glInfo);
                    captureMode = CaptureMode.readPixels;
                }
            }
        }

        // Stored after the checks above so the next frame compares against this frame's size.
        frameWidth = width;
        frameHeight = height;

        if (captureMode == CaptureMode.broken) {
            /*
             * Can't do anything since we are broken.
             * Finish the capture in case something is waiting.
             */
            finishCapture(null);
        } else {
            if (captureMode == CaptureMode.framebuffer) {
                // Bind the captured framebuffer
                if (bindFramebuffer()) {
                    /*
                     * We successfully bound the new framebuffer, wait for frame to end and read it.
                     */
                    screenshotState = ScreenshotState.awaitingFrameEnd;
                    // The caller is told the framebuffer is bound for this frame.
                    return true;
                } else {
                    NPLog.e("Failed to bind framebuffer - reverting to read pixels");
                    // Destroy the framebuffer
                    destroyFramebuffer();

                    // Switch to read pixels mode
                    GlResourceReleaser.release(glInfo);
                    captureMode = CaptureMode.readPixels;
                }
            }

            // Also reached after a failed bind, so a single frame still gets read by glReadPixels.
            if (captureMode == CaptureMode.readPixels) {
                // Prepare to read the frame buffer at next frame end.
                screenshotState = ScreenshotState.awaitingFrameEnd;
            }
        }

        return false;
    }

    /**
     * Called when the current frame ends and the framebuffer is ready to be read.
     */
    protected synchronized void frameEnd() {
        // Runs first so a release requested by destroy() or a failed read happens on the GL thread
        // even with no capture pending.
        if (framebufferNeedsRelease) {
            destroyFramebuffer();
            framebufferNeedsRelease = false;
        }

        if (screenshotState == ScreenshotState.awaitingFrameEnd) {
            NPLog.d("Frame ended");
            if (captureMode == CaptureMode.framebuffer) {
                unbindFramebuffer();
                screenshotState = ScreenshotState.capturing;
                // Copied now because frameWidth and frameHeight may change on the next
                // frameStart() before the task runs.
                int width = frameWidth;
                int height = frameHeight;
                // Fetch the captured data in the background
                Task.callInBackground(new FramebufferReadTask(this, width, height));
            } else if (captureMode == CaptureMode.readPixels) {
                // In-game frames cannot be read with glReadPixels, so the request ends with null.
                if (inGame) {
                    NPLog.w("Can't read in-game screenshot using readPixels");
                    finishCapture(null);
                } else {
                    try {
                        // The read must run here on the GL thread while the frame is still
                        // current; only the bitmap work moves to the background.
                        byte[] pixels = readPixels(0, 0, frameWidth, frameHeight);
                        if (pixels != null) {
                            screenshotState = ScreenshotState.capturing;
                            int width = frameWidth;
                            int height = frameHeight;
                            // Create the bitmap in the background
                            Task.callInBackground(new ReadPixelsTask(this, width, height, pixels));
                        } else {
                            NPLog.e("Failed to read pixels - handler is broken");
                            // A null read marks the handler broken, so later requests fail at
                            // once.
                            captureMode = CaptureMode.broken;
                            finishCapture(null);
                        }
                    } catch (OutOfMemoryError e) {
                        NPLog.e("Failed to read pixels - out of memory");
                        finishCapture(null);
                    }
                }
            }
        }
    }

    /**
     * Called when the GL context was lost; the capture method is set up again on the next frame.
     */
    protected synchronized void glContextInvalidated() {
        // Broken is final; only a working handler is set up again.
        if (captureMode != CaptureMode.broken) {
            NPLog.d("GL context invalidated");
            captureMode = CaptureMode.uninitialized;
        }
    }

    /**
     * Lists every state; nothing in this class reads it.
     */
    private static final int[] values = {
            ScreenshotState.idle,
            ScreenshotState.requested,
            ScreenshotState.awaitingFrameEnd,
            ScreenshotState.capturing
    };

    static final class ScreenshotState {
        public static final int idle = 1;
        public static final int requested = 2;
        public static final int awaitingFrameEnd = 3;
        public static final int capturing = 4;
    }
    private static final int[] values_captureMode = {
    	CaptureMode.uninitialized,
    	CaptureMode.broken,
    	CaptureMode.framebuffer,
    	CaptureMode.readPixels,
    };
    static final class CaptureMode {
    	public static final int uninitialized = 1;
    	public static final int broken = 2;
    	public static final int framebuffer = 3;
    	public static final int readPixels = 4;
    }
    /**
     * Delivers the captured bitmap to the pending callback and resets the state.
     */
    void finishCapture(Bitmap bitmap) {
        if (pendingCallback != null) {
            pendingCallback.done(bitmap);
            pendingCallback = null;
        }

        screenshotState = ScreenshotState.idle;
    }

    /**
     * Helper method that ensures the native libraries are loaded.
     * We only load them when the handler is created for the first time.
     * We *only* support Android API Level 9 or above.
     */
    private static boolean loadNativeLibrary(Context context) {
        // Static flags: only the first handler attempts the load, later ones reuse the result. The
        // flags are not guarded by a lock.
        if (loadAttempted) {
            return libraryLoaded;
        } else {
            loadAttempted = true;

            // Check API Level
            if (Build.VERSION.SDK_INT < 9) {
                NPLog.e("GL screenshot native library requires API Level 9");
                return false;
            }

            // Load the native library
            try {
                libraryLoaded = NativeLibraryLoader.loadLibrary(context);
                return libraryLoaded;
            } catch (Exception e) {
                NPLog.e("Failed to load native library with error: " + e);
            }
        }

        return false;
    }

    /**
     * ****************************************************************************
     * Helper methods for GL support
     * *****************************************************************************
     */

    private static native String getGLESVersion();

    private static native String getGLESVendor();

    private static native String getGLESRenderer();
    
    private static native String getGLESExtensions();

    private static native String getEGLVersion();

    private static native String getEGLVendor();
    
    private static native String getEGLExtensions();

    private static native int getRedBits();

    private static native int getGreenBits();

    private static native int getBlueBits();

    private static native int getalphaBits();
    
    private static native int getDepthBits();
    
    private static native int getStencilBits();

    private static native int getSamples();
    
    private static native int getSampleBuffers();    

    private static native int getInternalPixelFormat();

    private static native int getMaxRenderBufferSize();

    /**
     * Safely fetches the captured data.
     */
    static native byte[] fetchFramebufferData(int x, int y, int width, int height);

    /**
     * Allocates and initializes the framebuffer object.
     *
     * @param width     Width of the framebuffer to allocate
     * @param height    Height of the framebuffer to allocate
     * @return True on success, false on failure
     */
    private static native boolean createFramebuffer(int width, int height);

    /**
     * Destroys the framebuffer object.
     */
    private static native void destroyFramebuffer();

    /**
     * Binds the capture framebuffer
     * @return True if succeeded to bind the framebuffer
     */
    private static native boolean bindFramebuffer();

    /**
     * Unbinds the capture framebuffer.
     *
     * @return True if succeeded to unbind the framebuffer
     */
    private static native boolean unbindFramebuffer();

    /**
     * Reads pixels directly from the framebuffer using glReadPixels().
     */
    private static native byte[] readPixels(int x, int y, int width, int height);                    

    /**
     * ***************************************************************************
     * Classes
     * ***************************************************************************
     */

    static final class PixelFormat {
        /**
         * Values are bits per pixel, compared against the native getInternalPixelFormat().
         */
        static final int RGBA_8888 = 32;
        static final int RGB_565 = 16;
    }

    /**
     * Holds information about the GL context and framebuffer required for the screenshot.
     */
    public static final class GlInfo {
        public final String glesVersion;
        public final String glesVendor;
        public final String glesRenderer;
        public final String glesExtensions;
        public final String eglVersion;
        public final String eglVendor;
        public final String eglExtensions;
        public final int redBits;
        public final int greenBits;
        public final int blueBits;
        public final int alphaBits;
        public final int samples;
        public final int sampleBuffers;
        public final int depthBits;
        public final int stencilBits;
        public final int maxRenderBufferSize;
        public final int internalPixelFormat;

        /**
         * Every value comes from a native call, so this must run on the thread that owns the
         * current GL context.
         */
        private GlInfo() {
        	glesVersion = NPGLScreenshotHandler.getGLESVersion();
        	glesVendor = NPGLScreenshotHandler.getGLESVendor();
        	glesRenderer = NPGLScreenshotHandler.getGLESRenderer();
        	glesExtensions = NPGLScreenshotHandler.getGLESExtensions();
        	eglVersion = NPGLScreenshotHandler.getEGLVersion();
        	eglVendor = NPGLScreenshotHandler.getEGLVendor();
        	eglExtensions = NPGLScreenshotHandler.getEGLExtensions();
        	redBits = NPGLScreenshotHandler.getRedBits();
        	greenBits = NPGLScreenshotHandler.getGreenBits();
        	blueBits = NPGLScreenshotHandler.getBlueBits();
        	alphaBits = NPGLScreenshotHandler.getalphaBits();
        	samples = NPGLScreenshotHandler.getSamples();
        	sampleBuffers = NPGLScreenshotHandler.getSampleBuffers();        	
        	depthBits = NPGLScreenshotHandler.getDepthBits();
        	stencilBits = NPGLScreenshotHandler.getStencilBits();
        	maxRenderBufferSize = NPGLScreenshotHandler.getMaxRenderBufferSize();
        	internalPixelFormat = NPGLScreenshotHandler.getInternalPixelFormat();
        }
    }
}
