/*
 * Handles taps on the profile picture by logging the subclass's picture event name, then handing
 * control to the subclass's onPictureClicked.
 */
package com.pelverix.android.ui.userprofile;

import android.view.View;

import com.pelverix.android.analytics.Analytics;

final class PictureClickListener implements View.OnClickListener {

	private final BaseUserProfileFragment owner;

	PictureClickListener(final BaseUserProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Analytics.logEvent(owner.getPictureEventName());
		owner.onPictureClicked();
	}

}
