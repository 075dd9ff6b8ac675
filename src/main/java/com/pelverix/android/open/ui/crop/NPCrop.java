package com.pelverix.android.open.ui.crop;

import android.net.Uri;
import android.support.v4.app.FragmentManager;

/**
 * Starts the crop dialog on an image.
 */
public class NPCrop {

	private final FragmentManager fragmentManager;

	private final Uri imageUri;

	public NPCrop(FragmentManager fragmentManager, Uri imageUri) {
		this.fragmentManager = fragmentManager;
		this.imageUri = imageUri;
	}

	/**
	 * The crop is a square, the only shape the dialog cuts.
	 */
	public NPCrop asSquare() {
		return this;
	}

	/**
	 * Shows the dialog; the listener gets the cropped image, or the cancel.
	 */
	public void start(NPDialogFragmentCropImage.OnImageCroppedListener listener) {
		final NPDialogFragmentCropImage dialog = NPDialogFragmentCropImage.newInstance(imageUri);
		dialog.setOnImageCroppedListener(listener);
		dialog.show(fragmentManager, NPDialogFragmentCropImage.class.getSimpleName());
	}
}
