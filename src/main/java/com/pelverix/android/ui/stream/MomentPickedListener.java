/*
 * Handles the moment path picked in SelectMomentDialog. It decodes a preview bitmap at the
 * dialog's selected-picture size. On success it swaps the upload button for the preview and stores
 * imageUri, which the done flow turns into the uploaded File.
 */
package com.pelverix.android.ui.stream;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.pelverix.android.R;
import com.pelverix.android.ui.dialogs.BitmapUtils;

import java.io.File;

/**
 * Listener called when user selects a moment from the list.
 */
final class MomentPickedListener implements SelectMomentDialog.MomentSelectListener {
	
	private final GameStreamPostDialog owner;

	/**
	 * Create the listener.
	 * @param owner Owner dialog to receive the selection.
	 */
	MomentPickedListener(GameStreamPostDialog owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see com.pelverix.android.ui.stream.SelectMomentDialog.MomentSelectListener#onMomentSelected(java.lang.String)
	 */
	@Override
	public final void onMomentSelected(final String momentFileUrl) {
		// A null path skips the preview but still refocuses below.
		if (momentFileUrl != null) {
			// The dimension resolves to pixels and is truncated to an int before it is used as the
			// sampling size.
			final Bitmap bitmap = BitmapUtils.decodeSampledBitmap(
					new File(momentFileUrl),
					(int) this.owner.getActivity().getResources().getDimension(R.dimen.np__game_stream_post_dialog_selected_picture_size));
			
			// If decoding fails, the earlier selection and visibility stay as they were.
			if (bitmap != null) {
				this.owner.uploadImageButton.setVisibility(View.INVISIBLE);
				this.owner.selectedImageLayout.setVisibility(View.VISIBLE);
				this.owner.imageUri = Uri.parse(momentFileUrl);
				this.owner.selectedImage.setImageBitmap(bitmap);
				// Cancelling calls resetSelectedImage, which clears imageUri and shows the upload
				// button again.
				this.owner.selectedImageCancelButton.setOnClickListener(new SelectedMomentCancelListener(this.owner));
			}
		}
		
		// Focusing the dummy field fires the dialog's focus listener, which moves focus to the
		// text input and shows the keyboard.
		this.owner.focusAndShowKeyboard(this.owner.dummyText);
	}
}
