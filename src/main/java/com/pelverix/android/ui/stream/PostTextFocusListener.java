package com.pelverix.android.ui.stream;

import android.view.View;

import com.pelverix.android.analytics.Analytics;

/**
 * Listener attached to the Text box of the post.
 */
final class PostTextFocusListener implements View.OnClickListener {
	
	private final GameStreamPostDialog owner;

	/**
	 * Create the listener.
	 * @param owner Owner dialog.
	 */
	PostTextFocusListener(GameStreamPostDialog owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(final View v) {
		// Logs every click on the text box, repeats included; focus is left as it is.
		Analytics.logEvent("NPA_POST_FOCUS_ON_TEXT");
	}
}
