/*
 * Runs on the sign-out alert's cancel button and only records an analytics event; no sign-out
 * state is changed.
 */
package com.pelverix.android.ui.menu;

import android.view.View;

import com.pelverix.android.analytics.Analytics;

final class SignOutCancelListener implements View.OnClickListener {
	final SignOutListener listener;

	SignOutCancelListener(final SignOutListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		Analytics.trackEvent("NPA_SETTINGS_SIGN_OUT_ALERT_CANCELLED");
	}
}
