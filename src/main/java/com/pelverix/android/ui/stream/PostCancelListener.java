package com.pelverix.android.ui.stream;

import android.view.View;

import com.pelverix.android.analytics.Analytics;

/**
 * Listener attached to the cancel button.
 */
final class PostCancelListener implements View.OnClickListener {
	
	private final GameStreamPostDialog owner;

	/**
	 * Create the listener.
	 * @param owner Dialog owner.
	 */
	PostCancelListener(GameStreamPostDialog owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// Notify that the post was dismissed.
		Analytics.logEvent("NPA_POST_CANCELLED");
		// The cancel event is logged first; the dialog's closeDialog also hides the soft keyboard.
		this.owner.closeDialog();
	}
}
