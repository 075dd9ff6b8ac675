/*
 * Receives the bitmap from a screenshot handler, hands it to a background save into one of the
 * manager's cache files, and then advances the index and count of the store this callback was
 * created for. Each store works as a ring of screenshotLimit files: the index wraps around to 0,
 * while the count stops growing at the limit.
 */
package com.pelverix.android.ui.sharemoments;

import android.graphics.Bitmap;

import com.pelverix.android.NextpeerScreenshotTaker;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.profile.UserSettings;

import java.io.File;

final class CaptureCallback implements NextpeerScreenshotTaker.ScreenshotHandler.ScreenshotCallback {

	final boolean extraStore;
	final ShareMomentsManager manager;
	
	CaptureCallback(final ShareMomentsManager manager, 
			        final boolean extraStore) {
		this.manager = manager;
		this.extraStore = extraStore;
	}
	
	@Override
	public void done(Bitmap bitmap) {
		// Stop capturing when a screenshot could not be taken
		if (bitmap == null) {
			this.manager.stopTimer();
			return;
		}
		
		    // Picks the slot to write and the current count from the store chosen at construction.
		    // These fields belong to the manager and are also reset by the tournament listener.
		    int id = this.extraStore ? this.manager.countE : this.manager.countI;
            int index = this.extraStore ? this.manager.indexE : this.manager.indexI;
            
            boolean success = false;
            if (bitmap == null) {
                success = false;
            } else {
            	final File cacheFile = this.manager.getCacheFile(index, this.extraStore);
            	cacheFile.deleteOnExit();
            	
        		final UserSettings.ScreenshotSettings screenshotFormat = UserManager.getInstance().getUserProfile().screenshot;
                // Saving runs through bolts.Task, so the file may not yet be written when the count
                // below goes up.
                bolts.Task.callInBackground(new SaveScreenshotTask(this.manager, bitmap, screenshotFormat, cacheFile));
                success = true;
            }
            if (success) {
                index++;
                // Ring wrap: with screenshotLimit 3 and index 2, the next slot is 3 % 3 = 0, so
                // the oldest file is overwritten next.
                index = index % this.manager.screenshotLimit;
                if (this.extraStore) {
                	this.manager.indexE = index;
                } else {
                	this.manager.indexI = index;
                }
                id++;
                // The count stops at the limit. With limit 3 and three files already saved, id 4
                // is clamped back to 3, so getQueue never lists more paths than there are slots.
                id = Math.min(this.manager.screenshotLimit, id);
                if (this.extraStore) {
                	this.manager.countE = id;
                } else {
                	this.manager.countI = id;
                }
            }
	}
}
