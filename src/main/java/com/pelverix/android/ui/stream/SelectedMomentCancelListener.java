package com.pelverix.android.ui.stream;

import android.view.View;

import com.pelverix.android.analytics.Analytics;

/**
 * Cancel listener attached to the selected moment's cancel button.
 */
final class SelectedMomentCancelListener implements View.OnClickListener {
	/**
	 * Dialog whose selection is cleared; resetSelectedImage also sets imageUri to null, so the
	 * next post has no image.
	 */
	private final GameStreamPostDialog owner;

	/**
	 * Create the listener.
	 * @param owner Owner dialog.
	 */
	SelectedMomentCancelListener(GameStreamPostDialog owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// Log the cancellation.
		Analytics.logEvent("NPA_POST_SELECTED_MOMENT_CANCELLED");
		
		// Cancel the selected image.
		this.owner.resetSelectedImage();
	}
}
