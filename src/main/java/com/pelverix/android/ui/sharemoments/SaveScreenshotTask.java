/*
 * Background job that writes one captured bitmap to its cache file, using the user's screenshot
 * format and quality settings, and then recycles the bitmap.
 */
package com.pelverix.android.ui.sharemoments;

import android.graphics.Bitmap;

import com.pelverix.android.profile.UserSettings;
import com.pelverix.android.ui.dialogs.BitmapUtils;

import java.io.File;
import java.util.concurrent.Callable;

final class SaveScreenshotTask implements Callable<Object> {

	final ShareMomentsManager manager;
	final Bitmap bitmap;
	final UserSettings.ScreenshotSettings settings;
	final File file;
	
	SaveScreenshotTask(final ShareMomentsManager manager, 
			           final Bitmap bitmap, 
			           final UserSettings.ScreenshotSettings settings, 
			           final File file) {
		this.manager = manager;
		this.bitmap = bitmap;
		this.settings = settings;
		this.file = file;
	}
	
	@Override
	public Object call() {
		BitmapUtils.saveBitmap(this.bitmap, this.settings.toCompressFormat(), this.settings.quality, this.file);
		// Recycled right after saving because this task is the bitmap's last user: CaptureCallback
		// hands the bitmap over and keeps no reference to it.
		this.bitmap.recycle();
		
		return null;
	}
}
