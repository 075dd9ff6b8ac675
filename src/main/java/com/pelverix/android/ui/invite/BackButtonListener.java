/*
 * Closes the invite dialog when its back button is tapped, first logging a cancellation event so
 * analytics records the dismissal.
 */
package com.pelverix.android.ui.invite;

import android.view.View;

import com.pelverix.android.analytics.Analytics;

final class BackButtonListener implements View.OnClickListener {
	
	final InviteFriendsFragment fragment;
	
	BackButtonListener(InviteFriendsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Analytics.logEvent("NPA_INVITE_BUDDIES_CANCELLED");
		fragment.closeDialog();
	}
	
}
