/*
 * Sign-in link handler for the sign-up dialog. It logs the press and asks the dialog to open
 * SignInFragment with the email typed so far.
 */
package com.pelverix.android.ui.credentials;

import android.view.View;

import com.pelverix.android.analytics.Analytics;

final class SignInClickListener implements android.view.View.OnClickListener {

	final SignUpDialog dialog;

	SignInClickListener(final SignUpDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		Analytics.logEvent("NPA_SIGN_UP_SIGN_IN_PRESSED");
		this.dialog.showSignInDialog();
	}

}
