/*
 * Handles the settings dialog's feedback button by recording an analytics event and asking
 * SupportHelper to start a feedback email from the fragment's activity.
 */
package com.pelverix.android.ui.menu;

import android.view.View;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.common.util.SupportHelper;

final class SettingsFeedbackListener implements View.OnClickListener {
	final SettingsFragment fragment;

	SettingsFeedbackListener(final SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Analytics.trackEvent("NPA_SETTINGS_SEND_FEEDBACK_PRESSED");
		
		//
		// Send feedback email.
		//
		
		SupportHelper.sendFeedbackEmail(fragment.getActivity());
	}
}
