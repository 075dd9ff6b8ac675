/*
 * Handles taps on the About dialog's back button: records a cancel analytics event, then closes
 * the owning AboutFragment's dialog.
 */
package com.pelverix.android.ui.menu;

import android.view.View;

import com.pelverix.android.analytics.Analytics;

final class AboutCancelListener implements View.OnClickListener {
	final AboutFragment fragment;

	AboutCancelListener(final AboutFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Analytics.trackEvent("NPA_ABOUT_CANCELLED");
		
		//
		// Close UI
		//
		
		fragment.closeDialog();
	}
}
