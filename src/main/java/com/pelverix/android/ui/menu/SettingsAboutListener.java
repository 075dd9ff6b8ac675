/*
 * Handles the settings dialog's About button: records an analytics event and opens a new
 * AboutFragment through the settings fragment's showDialogFrom with the tag About.
 */
package com.pelverix.android.ui.menu;

import android.view.View;

import com.pelverix.android.analytics.Analytics;

final class SettingsAboutListener implements View.OnClickListener {
	final SettingsFragment fragment;

	SettingsAboutListener(final SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Analytics.trackEvent("NPA_SETTINGS_ABOUT_PRESSED");
		
		//
		// Show about dialog.
		//
		
		final AboutFragment aboutFragment = new AboutFragment();
		
		fragment.showDialogFrom(aboutFragment, "About");
	}
}
