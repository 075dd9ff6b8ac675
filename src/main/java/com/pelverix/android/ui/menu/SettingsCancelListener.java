/*
 * Handles taps on the settings dialog's back button: records a cancel analytics event, then closes
 * the owning SettingsFragment's dialog.
 */
package com.pelverix.android.ui.menu;

import android.view.View;

import com.pelverix.android.analytics.Analytics;

final class SettingsCancelListener implements View.OnClickListener {
	final SettingsFragment fragment;

	SettingsCancelListener(final SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Analytics.trackEvent("NPA_SETTINGS_CANCELLED");
		
		//
		// Close UI
		//
		
		fragment.closeDialog();
	}
}
