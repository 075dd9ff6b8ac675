package com.pelverix.android.ui.stream;

import android.view.View;

import com.pelverix.android.analytics.Analytics;

/**
 * Listener for closing the full page image dialog.
 */
final class StreamFullImageBackListener implements View.OnClickListener {
	
	/**
	 * Dialog to close; the dismiss event is logged before closeDialog is called, while the owner
	 * is still shown.
	 */
	private final StreamFullPageImageDialog owner;

	/**
	 * Create the listener.
	 * @param owner Dialog to be closed.
	 */
	StreamFullImageBackListener(StreamFullPageImageDialog owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(final View v) {
		// Notify that the dialog was dismissed.
		Analytics.logEvent("NPA_STREAM_INFO_DIALOG_DISMISSED");
		
		// Close the dialog.
		this.owner.closeDialog();
	}
}
