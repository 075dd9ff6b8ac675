/*
 * Validates the sign-up form and, when every check passes, starts account creation. The checks run
 * in a fixed order: empty email, email rejected by PatternChecker, then empty password. The first
 * failure logs a failed event, shows its localized message in the dialog's error view and focuses
 * the field at fault, so only one error shows at a time. When every check passes it shows progress
 * and calls createAccount, giving SignUpResultListener the same email and password for a possible
 * automatic sign-in.
 */
package com.pelverix.android.ui.credentials;

import android.text.TextUtils;
import android.view.View;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.account.Backend;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.ui.dialogs.PatternChecker;

final class SignUpClickListener implements android.view.View.OnClickListener {

	final SignUpDialog dialog;

	SignUpClickListener(final SignUpDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		Analytics.logEvent("NPA_SIGN_UP_BUTTON_PRESSED");

		Analytics.logEvent("NPA_SIGN_UP_PROCESS_STARTED");

		final String email = this.dialog.emailField.getText().toString().trim();

		final String password = this.dialog.passwordField.getText().toString();

		if(TextUtils.isEmpty(email)) {
			Analytics.logEvent("NPA_SIGN_UP_PROCESS_FAILED");
			this.dialog.errorView.setText(LocalizedStrings.getStringById(R.string.np__string_service_registration_error_empty_email));
			this.dialog.errorView.setVisibility(View.VISIBLE);

			// Focus on the email field
			this.dialog.emailField.requestFocus();
		} else if(!PatternChecker.matchesPattern(email)) {
			Analytics.logEvent("NPA_SIGN_UP_PROCESS_FAILED");
			this.dialog.errorView.setText(LocalizedStrings.getStringById(R.string.np__string_service_registration_error_invalid_email));
			this.dialog.errorView.setVisibility(View.VISIBLE);

			// Focus on the email field
			this.dialog.emailField.requestFocus();
		} else if(TextUtils.isEmpty(password)) {
			Analytics.logEvent("NPA_SIGN_UP_PROCESS_FAILED");
			this.dialog.errorView.setText(LocalizedStrings.getStringById(R.string.np__string_service_registration_error_empty_password));
			this.dialog.errorView.setVisibility(View.VISIBLE);

			// Focus on the password field
			this.dialog.passwordField.requestFocus();
		} else {
			// Now, we're officially signing up
			this.dialog.showProgress(R.string.np__string_service_signup_status_signing_up);

			Backend.getInstance().getFacade().createAccount(email, password,
					new SignUpResultListener(this.dialog, email, password));
		}
	}

}
