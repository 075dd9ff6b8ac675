/*
 * Handles the profile action-bar back button by logging the back event that the subclass supplies,
 * then closing the dialog.
 */
package com.pelverix.android.ui.userprofile;

import android.view.View;

import com.pelverix.android.analytics.Analytics;

final class BackClickListener implements View.OnClickListener {

	private final BaseUserProfileFragment owner;

	BackClickListener(final BaseUserProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Analytics.logEvent(owner.getBackEventName());
		owner.closeDialog();
	}

}
