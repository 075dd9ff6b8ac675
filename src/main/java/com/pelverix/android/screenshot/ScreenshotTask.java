/*
 * Background job that renders the currently shown window's drawing cache into a private copy. It
 * rejects the copy if capture failed or if the copy is a single color, and passes the bitmap or
 * null to the callback before clearing the handler's in-progress flag.
 */
package com.pelverix.android.screenshot;

import android.graphics.Bitmap;
import android.view.View;

import com.pelverix.android.NextpeerScreenshotTaker;
import com.pelverix.android.open.NPLog;

import java.util.concurrent.Callable;

final class ScreenshotTask implements Callable {
    
    final NativeScreenshotHandler handler;
    
    final NextpeerScreenshotTaker.ScreenshotHandler.ScreenshotCallback callback;
    
    ScreenshotTask(NativeScreenshotHandler handler, NextpeerScreenshotTaker.ScreenshotHandler.ScreenshotCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }
    
	/**
	 * Compares every pixel with the first one and stops at the first difference; a bitmap with no
	 * pixels counts as a single color.
	 */
	private static boolean isSingleColor(Bitmap screenshot) {
		boolean isSingleColor = true;
		// null until the first pixel is read, so no color value is mistaken for "unset"
		Integer firstPixel = null;
		for (int j=0; j < screenshot.getHeight(); j++) {
			for (int i=0; i < screenshot.getWidth(); i++) {				
				int pixel = screenshot.getPixel(i, j);
				if (firstPixel != null) {
					// The Integer is unboxed here, so colors are compared by value.
					if (firstPixel != pixel) {
						isSingleColor = false;
						// This break leaves only the inner loop; the check below leaves the outer
						// one.
						break;
					}  
				} else {
					firstPixel = pixel;
				}
			}
			if (!isSingleColor) {	
				break;
			}
		}
		
		return isSingleColor;
	}

    @Override
    public final Object call() {        
        // Searches the window manager's views for the first one that is shown and returns null if
        // none is.
        View nativeView = GlSurfaceLocator.findShownView(handler.context.getApplicationContext());
        Bitmap img = null;
        if (nativeView != null) {
            nativeView.setDrawingCacheEnabled(true);    
            nativeView.buildDrawingCache();
            img = nativeView.getDrawingCache(false);
            // The view keeps drawing into its cache: the callback gets a bitmap of its own, which
            // it may recycle.
            img = img == null ? null : img.copy(img.getConfig(), false);
        }
                
        if (img == null) {
            
            NPLog.e("Can't take native view screenshot - view has failed");
            
        } else if (isSingleColor(img)) {
            
            NPLog.e("Can't take native view screenshot - single color.");
            // A single-color capture is delivered as null, the same as a failed one.
            img = null;
            
        }
        
    	callback.done(img);    	
    	// Cleared only after the callback returns, so isTakingScreenshot stays true while the
    	// callback runs.
    	handler.setTakingScreenshot(false);
    	
    	return null;
    }
    
}
