/*
 * Runs in the background after cropping. It writes the cropped bitmap to the chooser's photo file
 * in the avatar settings' format and quality, then posts the file, the bitmap and the source to
 * the chooser callback on the UI thread.
 */
package com.pelverix.android.ui.avatar;

import android.graphics.Bitmap;

import bolts.Task;
import com.pelverix.android.ui.dialogs.BitmapUtils;

import java.util.concurrent.Callable;

final class SaveCroppedTask implements Callable<Object> {
	final CropListener listener;
	final Bitmap bitmap;
	
	SaveCroppedTask(CropListener listener, Bitmap bitmap) {
		this.listener = listener;
		this.bitmap = bitmap;
	}
	
	@Override
	public final Object call() {
		// A null crop result counts as a cancel.
		if (bitmap == null) {
			this.listener.task.chooser.notifyCancel(true);
		}
		else {
			// A gallery pick arrives with no file yet, while a camera capture reuses the file the
			// camera wrote into, so the cropped image overwrites the captured one.
			if (listener.task.chooser.photoFile == null) {
				// No file yet to save the cropped image output into, create one
				listener.task.chooser.photoFile = this.listener.task.chooser.createTempFile(this.listener.task.chooser.avatarSettings.toCompressFormat()); 
			}
			
			// Save the bitmap into the file
			BitmapUtils.saveBitmap(bitmap, this.listener.task.chooser.avatarSettings.toCompressFormat(), this.listener.task.chooser.avatarSettings.quality, this.listener.task.chooser.photoFile);
			
			if (this.listener.task.chooser.callback != null) {
				// Notify the callback with cropped bitmap
				Task.call(new NotifyImageTask(this.listener.task.chooser, this.listener.task.chooser.photoFile, this.bitmap, this.listener.task.source), Task.UI_THREAD_EXECUTOR);
			}
		}
		
		return null;
	}
}
