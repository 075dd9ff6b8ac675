package com.pelverix.android.ui.userprofile;

import android.view.View;

import com.pelverix.android.analytics.Analytics;

/**
 * Handles clicks on the messages button.
 *
 */
final class MessageButtonListener implements View.OnClickListener {

	final ProfileDialogContent content;
	
	/**
	 * Creates a new message button listener.
	 * @param content the user profile dialog content
	 */
	MessageButtonListener(ProfileDialogContent content) {
		this.content = content;
	}
	
	@Override
	public void onClick(View v) {
		// A press only records the analytics event; the stored content is not read.
		Analytics.track("NPA_OPPONENT_MESSAGES_PRESSED");
	}
}
