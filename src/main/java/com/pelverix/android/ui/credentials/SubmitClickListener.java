/*
 * Validates the forgot-password email and submits it. An email that is empty after trimming, or
 * one PatternChecker rejects, shows the matching localized error, logs the invalid-email event
 * with reason code "1" or "2" and refocuses the field. A valid email shows the reset progress and
 * is sent to the facade's fetchProfile, whose reply ForgotPasswordResultListener handles.
 */
package com.pelverix.android.ui.credentials;

import android.text.TextUtils;
import android.view.View;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.account.Backend;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.ui.dialogs.PatternChecker;

final class SubmitClickListener implements android.view.View.OnClickListener {

	final ForgotPasswordDialog dialog;
	
	SubmitClickListener(final ForgotPasswordDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(final View v) {
		// Trimming makes input of only whitespace count as empty, so it reports IS_EMPTY rather
		// than INVALID_EMAIL.
		final String email = this.dialog.emailField.getText().toString().trim();
		if(TextUtils.isEmpty(email)) {
			Analytics.logEventWithParameter("NPA_REPORT_FORGOT_PASSWORD_ENTERED_INVALID_EMAIL", "reason", ForgotPasswordDialog.ValidationError.IS_EMPTY.toString());
			this.dialog.errorView.setText(LocalizedStrings.getStringById(R.string.np__string_service_registration_error_empty_email));
			this.dialog.errorView.setVisibility(View.VISIBLE);

			// Focus on the email field
			this.dialog.emailField.requestFocus();
		} else if(!PatternChecker.matchesPattern(email)) {
			Analytics.logEventWithParameter("NPA_REPORT_FORGOT_PASSWORD_ENTERED_INVALID_EMAIL", "reason", ForgotPasswordDialog.ValidationError.INVALID_EMAIL.toString());
			this.dialog.errorView.setText(LocalizedStrings.getStringById(R.string.np__string_service_registration_error_invalid_email));
			this.dialog.errorView.setVisibility(View.VISIBLE);

			// Focus on the email field
			this.dialog.emailField.requestFocus();
		} else {
			// Progress stays up until ForgotPasswordResultListener hides it, which it does on both
			// outcomes.
			this.dialog.showProgress(R.string.np__string_service_forgot_password_status_reset);
			Backend.getInstance().getFacade().fetchProfile(email,
					new ForgotPasswordResultListener(this));	
		}
	}

}
