/*
 * Handles taps on the More tab's profile row by recording an analytics event and handing the More
 * fragment to ProfileDialogs.show.
 */
package com.pelverix.android.ui.menu;

import android.view.View;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.ui.userprofile.ProfileDialogs;

final class MoreProfileListener implements View.OnClickListener {
	final MoreFragment fragment;

	MoreProfileListener(final MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Analytics.trackEvent("NPA_SIDE_BAR_PROFILE_PRESSED");
		
		//
		// Show profile dialog.
		//
		
		ProfileDialogs.show(fragment);
	}
}
