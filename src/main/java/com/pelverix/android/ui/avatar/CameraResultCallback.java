/*
 * Receives the camera activity result. Success needs RESULT_OK and the chooser's photo file to
 * exist, because the capture was told to write into that file rather than return data.
 */
package com.pelverix.android.ui.avatar;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import bolts.Task;
import com.pelverix.android.ui.dialogs.ActivityResultRouter;

final class CameraResultCallback implements ActivityResultRouter.ResultCallback {
	final AvatarChooser chooser;
					
	CameraResultCallback(AvatarChooser chooser) {
		this.chooser = chooser;
	}
	
	@Override
	public final void onResult(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && this.chooser.photoFile != null && this.chooser.photoFile.exists()) {
			Uri imageUri = Uri.fromFile(this.chooser.photoFile);
			// Sends the file's URI to cropping on the UI thread, tagged as CAMERA_ROLL.
			Task.call(new CropImageTask(this.chooser, imageUri, AvatarChooser.Source.CAMERA_ROLL), Task.UI_THREAD_EXECUTOR);
		}
		else {
			this.chooser.notifyCancel(true);
		}
	}
}
