/*
 * Receives the gallery pick result and sends the picked image's URI to cropping, tagged
 * SAVED_PHOTOS. A non-OK result, missing intent data or a missing URI is reported to the chooser
 * as a cancel.
 */
package com.pelverix.android.ui.avatar;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import bolts.Task;
import com.pelverix.android.ui.dialogs.ActivityResultRouter;

final class GalleryResultCallback implements ActivityResultRouter.ResultCallback {
	final AvatarChooser chooser;
				
	GalleryResultCallback(AvatarChooser chooser) {
		this.chooser = chooser;
	}
	
	@Override
	public final void onResult(int resultCode, Intent data) {
		Uri imageUri = null;
		
		if (resultCode == Activity.RESULT_OK && data != null) {
			imageUri = data.getData();
		}
		
		if (imageUri != null) {
			// Posted through Task.UI_THREAD_EXECUTOR so the crop dialog opens on the UI thread.
			Task.call(new CropImageTask(this.chooser, imageUri, AvatarChooser.Source.SAVED_PHOTOS), Task.UI_THREAD_EXECUTOR);
		}
		else {
			this.chooser.notifyCancel(true);
		}
	}
}
