/*
 * Logs an analytics event each time the sign-up email field gains focus; losing focus does
 * nothing, and the held dialog is not read.
 */
package com.pelverix.android.ui.credentials;

import android.view.View;

import com.pelverix.android.analytics.Analytics;

final class EmailFocusListener implements View.OnFocusChangeListener {
	
	final SignUpDialog dialog;

	EmailFocusListener(final SignUpDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		if(hasFocus) {
			Analytics.logEvent("NPA_SIGN_UP_FOCUS_ON_USER_NAME");
		}
	}
}
