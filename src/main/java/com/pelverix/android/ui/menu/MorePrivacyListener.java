/*
 * Handles the More tab's privacy row: records an analytics event and opens a new PrivacyFragment
 * through the More fragment's showDialogFrom with the tag Privacy.
 */
package com.pelverix.android.ui.menu;

import android.view.View;

import com.pelverix.android.analytics.Analytics;

final class MorePrivacyListener implements View.OnClickListener {
	final MoreFragment fragment;

	MorePrivacyListener(final MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Analytics.trackEvent("NPA_SIDE_BAR_PRIVACY_PRESSED");
		
		//
		// Show privacy dialog
		//
		
		final PrivacyFragment privacyFragment = new PrivacyFragment();
		
		fragment.showDialogFrom(privacyFragment, "Privacy");
	}
}
