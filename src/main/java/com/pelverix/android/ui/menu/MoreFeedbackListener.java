/*
 * Handles the More tab's send-feedback row by recording an analytics event and asking
 * SupportHelper to start a feedback email from the fragment's activity.
 */
package com.pelverix.android.ui.menu;

import android.view.View;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.common.util.SupportHelper;

final class MoreFeedbackListener implements View.OnClickListener {
	final MoreFragment fragment;

	MoreFeedbackListener(final MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		Analytics.trackEvent("NPA_SIDE_BAR_FEEDBACK_PRESSED");
		
		//
		// Send feedback email.
		//
		
		SupportHelper.sendFeedbackEmail(fragment.getActivity());
	}
}
