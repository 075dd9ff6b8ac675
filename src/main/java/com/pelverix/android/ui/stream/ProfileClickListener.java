/*
 * Click handler for the stream header's profile area: logs the tap, then opens the profile dialogs
 * from the stream fragment through ProfileDialogs.show.
 */
package com.pelverix.android.ui.stream;

import android.view.View;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.ui.userprofile.ProfileDialogs;

final class ProfileClickListener implements View.OnClickListener {
	final StreamFragment fragment;

	ProfileClickListener(StreamFragment streamFragment) {
		fragment = streamFragment;
	}

	@Override
	public final void onClick(View v) {
		Analytics.logEvent("NPA_STREAM_TAPPED_PROFILE");
        ProfileDialogs.show(fragment);
	}
}
