/*
 * Handles the More tab's About row: records an analytics event and opens a new AboutFragment
 * through the More fragment's showDialogFrom with the tag About.
 */
package com.pelverix.android.ui.menu;

import android.view.View;

import com.pelverix.android.analytics.Analytics;

final class MoreAboutListener implements View.OnClickListener {
	final MoreFragment fragment;

	MoreAboutListener(final MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Analytics.trackEvent("NPA_SIDE_BAR_ABOUT_PRESSED");
		
		//
		// Show about dialog
		//
		
		final AboutFragment aboutFragment = new AboutFragment();
		
		fragment.showDialogFrom(aboutFragment, "About");
	}
}
