/*
 * Handles taps on the About dialog's feedback button by recording an analytics event and asking
 * SupportHelper to start a feedback email from the fragment's activity.
 */
package com.pelverix.android.ui.menu;

import android.view.View;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.common.util.SupportHelper;

final class AboutFeedbackListener implements View.OnClickListener {
	final AboutFragment fragment;

	AboutFeedbackListener(final AboutFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Analytics.trackEvent("NPA_ABOUT_SEND_FEEDBACK_TAPPED_ITEM");
		
		//
		// Send feedback email.
		//
		
		SupportHelper.sendFeedbackEmail(fragment.getActivity());
	}
}
