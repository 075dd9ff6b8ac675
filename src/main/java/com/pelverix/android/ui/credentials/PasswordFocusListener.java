/*
 * Logs an analytics event each time the sign-up password field gains focus; losing focus does
 * nothing, and the held dialog is not read.
 */
package com.pelverix.android.ui.credentials;

import android.view.View;

import com.pelverix.android.analytics.Analytics;

final class PasswordFocusListener implements View.OnFocusChangeListener {

	final SignUpDialog dialog;

	PasswordFocusListener(final SignUpDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		if(hasFocus) {
			Analytics.logEvent("NPA_SIGN_UP_FOCUS_ON_PASSWORD");
		}
	}

}
