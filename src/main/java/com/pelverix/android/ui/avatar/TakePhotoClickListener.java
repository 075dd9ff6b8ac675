/*
 * Menu action for taking a photo. When a camera app can handle the capture intent, it makes sure
 * the chooser has a temp file in the avatar format. It then starts the camera with that file as
 * the output target, routed to CameraResultCallback.
 */
package com.pelverix.android.ui.avatar;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MenuItem;

import com.pelverix.android.ui.dialogs.ActivityResultRouter;

final class TakePhotoClickListener implements MenuItem.OnMenuItemClickListener {
	final AvatarChooser chooser;

	TakePhotoClickListener(AvatarChooser chooser) {
		this.chooser = chooser;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		Intent intent = AvatarChooser.createCaptureIntent();
		if (this.chooser.canResolve(intent)) {
		
			if (this.chooser.photoFile == null) {
				// Create the temp file only once
				this.chooser.photoFile = this.chooser.createTempFile(this.chooser.avatarSettings.toCompressFormat()); 
			}
			
			// If creating the temp file failed, the camera is not started.
			if (this.chooser.photoFile != null) {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(this.chooser.photoFile));
				ActivityResultRouter.getInstance().startForResult(
					this.chooser.activity,
					intent,
					101,
					new CameraResultCallback(this.chooser)
				);
			}
		}
		else {
			this.chooser.notifyCancel(true);
		}
		
		return false;
	}
}
