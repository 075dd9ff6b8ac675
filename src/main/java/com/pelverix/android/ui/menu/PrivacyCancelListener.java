/*
 * Handles taps on the privacy dialog's back button: records a cancel analytics event, then closes
 * the owning PrivacyFragment's dialog.
 */
package com.pelverix.android.ui.menu;

import android.view.View;

import com.pelverix.android.analytics.Analytics;

final class PrivacyCancelListener implements View.OnClickListener {
	final PrivacyFragment fragment;

	PrivacyCancelListener(final PrivacyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Analytics.trackEvent("NPA_PRIVACY_CANCELLED");
		
		//
		// Close UI
		//
		
		fragment.closeDialog();
	}
}
