package com.pelverix.android.ui.stream;

import android.view.View;

/**
 * Listener attached to the back button.
 */
final class FullPageStoryBackListener implements View.OnClickListener {

	private final FullPageStoryDialog owner;

	/**
	 * Create the listener.
	 * @param owner Dialog to be closed.
	 */
	FullPageStoryBackListener(FullPageStoryDialog owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// Only closes the owner; the cancel event is logged by the dialog's own onPause.
		this.owner.closeDialog();
	}
}
