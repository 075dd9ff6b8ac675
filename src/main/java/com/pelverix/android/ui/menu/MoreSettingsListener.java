/*
 * Handles the More tab's settings row: records an analytics event, then either opens
 * SettingsFragment at once or first shows a sign-up challenge dialog.
 */
package com.pelverix.android.ui.menu;

import android.view.View;

import com.pelverix.android.account.Backend;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.ui.credentials.ChallengeDialogs;

final class MoreSettingsListener implements View.OnClickListener {
	final MoreFragment fragment;

	MoreSettingsListener(final MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		Analytics.trackEvent("NPA_SIDE_BAR_SETTINGS_PRESSED");
		
		//
		// Show the settings dialog.
		//
		
		if (Backend.getInstance().getFacade().isBackgroundThread()) {
			fragment.showDialogFrom(new SettingsFragment(), "Settings");
		} else {
			ChallengeDialogs.showSignUp(ChallengeDialogs.DialogType.CHANGE_SETTINGS, fragment, new SettingsRequiredCallback(this));
		}
	}
}
