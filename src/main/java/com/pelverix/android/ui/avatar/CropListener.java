package com.pelverix.android.ui.avatar;

import android.graphics.Bitmap;

import bolts.Task;
import com.pelverix.android.open.ui.crop.NPDialogFragmentCropImage;

final class CropListener implements NPDialogFragmentCropImage.OnImageCroppedListener {
	final CropImageTask task;
	
	CropListener(CropImageTask task) {
		this.task = task;
	}
	
	@Override
	public final void onCancel() {
		this.task.chooser.notifyCancel(false);
	}
	
	@Override
	public final void onImageCropped(Bitmap croppedImage) {
		// Saving is posted to a task so writing the file happens through Task rather than in the
		// crop callback.
		Task.callInBackground(new SaveCroppedTask(this, croppedImage));
	}
}
