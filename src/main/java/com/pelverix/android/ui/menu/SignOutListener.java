/*
 * Handles the settings sign-out button: records the pressed and alert-shown analytics events and
 * opens a confirmation alert with OK and Cancel buttons.
 */
package com.pelverix.android.ui.menu;

import android.view.View;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;

final class SignOutListener implements View.OnClickListener {
	final SettingsFragment fragment;

	SignOutListener(final SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		Analytics.trackEvent("NPA_SETTINGS_SIGN_OUT_PRESSED");

		Analytics.trackEvent("NPA_SETTINGS_SIGN_OUT_ALERT_DISPLAYED");
		
		//
		// Show alert to sign out.
		//
	
		fragment.showDialog(R.string.np__string_service_settings_signout_alert_title_label_key, 
				R.string.np__string_service_settings_signout_alert_text_label_key, 
				R.string.np__string_service_general_button_ok_key, 
				R.string.np__string_service_general_button_cancel_key, 
				new SignOutConfirmListener(this), 
				new SignOutCancelListener(this));
	}
}
