/*
 * Callable posted to the UI thread after a cropped image is saved. It delivers the saved file, the
 * cropped bitmap and its source to the chooser callback's onPhotoReady, and the poster checks
 * first that the callback is non-null.
 */
package com.pelverix.android.ui.avatar;

import android.graphics.Bitmap;

import java.io.File;
import java.util.concurrent.Callable;

final class NotifyImageTask implements Callable<Object> {
	final AvatarChooser chooser;
	final File file;
	final Bitmap bitmap;
	final AvatarChooser.Source source;
	
	NotifyImageTask(AvatarChooser chooser, File file, Bitmap bitmap, AvatarChooser.Source source) {
		this.chooser = chooser;
		this.file = file;
		this.bitmap = bitmap;
		this.source =  source;
	}
	
	@Override
	public final Object call() {
		this.chooser.callback.onPhotoReady(this.file, this.bitmap, this.source);
		return null;
	}
}
