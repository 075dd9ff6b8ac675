/*
 * Handles the More tab's messages row: records an analytics event and shows a short Coming soon
 * toast instead of opening any screen.
 */
package com.pelverix.android.ui.menu;

import android.view.View;
import android.widget.Toast;

import com.pelverix.android.analytics.Analytics;

final class MoreMessagesListener implements View.OnClickListener {
	final MoreFragment fragment;

	MoreMessagesListener(final MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Analytics.trackEvent("NPA_SIDE_BAR_MESSAGES_PRESSED");
		
		Toast.makeText(fragment.getActivity(), "Coming soon!", Toast.LENGTH_SHORT).show();
	}
}
