package com.pelverix.android.ui.stream;

import android.view.View;

import com.pelverix.android.analytics.Analytics;

/**
 * A cancel button listener attached to the select moment dialog's cancel button.
 */
final class MomentPickerCancelListener implements View.OnClickListener {
	private final SelectMomentDialog owner;

	/**
	 * Create the listener.
	 * @param owner Owner dialog.
	 */
	MomentPickerCancelListener(SelectMomentDialog owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// Log the cancellation.
		Analytics.logEvent("NPA_POST_MOMENT_PICKER_CANCELLED");
		
		// Closes without calling the select listener, so the post dialog's current image is kept.
		this.owner.closeDialog();
	}
}
