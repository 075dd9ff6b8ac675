package com.pelverix.android.ui.stream;

import android.view.View;

import com.pelverix.android.analytics.Analytics;

/**
 * Listener for the approve button in the picture picker dialog.
 */
final class MomentPickerApproveListener implements View.OnClickListener {
	
	private final SelectMomentDialog owner;

	/**
	 * Create the listener.
	 * @param owner Owner dialog.
	 */
	MomentPickerApproveListener(SelectMomentDialog owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(final View v) {
		// Log the approval.
		Analytics.logEvent("NPA_POST_MOMENT_PICKER_APPROVED");
		
		// Get the path to the moment file.
		final String path = this.owner.momentAdapter.getSelectedItem();
		// With no selection or no listener, approving only logs and closes, and the post dialog
		// keeps its previous image.
		if (this.owner.listener != null &&
			path != null) {
			// Notify the listener.
			this.owner.listener.onMomentSelected(path);
		}
		
		// Close the dialog.
		this.owner.closeDialog();
	}
}
