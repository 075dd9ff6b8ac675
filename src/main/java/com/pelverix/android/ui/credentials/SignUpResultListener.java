/*
 * Receives the result of createAccount for the sign-up form. On success it logs, opens the
 * name-and-photo step and hides progress. On error it first picks the server's display message or
 * a localized default. With error code 1 it then retries as a sign-in with the same credentials;
 * with any other code it shows the message and hides progress.
 */
package com.pelverix.android.ui.credentials;

import android.text.TextUtils;
import android.view.View;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.account.Backend;
import com.pelverix.android.account.BackendError;
import com.pelverix.android.account.SessionFacade;

final class SignUpResultListener implements SessionFacade.SessionCallback {

	final String email;
	final String password;
	final SignUpDialog signUpDialog;

	SignUpResultListener(final SignUpDialog signUpDialog, final String email, final String password) {
		this.signUpDialog = signUpDialog;
		this.email = email;
		this.password = password;
	}

	@Override
	public final void onError(final BackendError error) {
		String message = error.getNextpeerDisplayMessage();
		// The code is boxed and may be null; the null check before comparing it to 1 avoids an
		// unboxing NullPointerException.
		final Integer errorCode = error.getErrorCode();
		if(TextUtils.isEmpty(message)) {
			// Not string from the server, use the default.
			message = this.signUpDialog.getResources().getString(R.string.np__string_service_signup_status_sign_up_failed);
		}

		// Check for a special code 1 - to automatically sign in the user.
		if(errorCode != null && errorCode == 1) {
			// Progress stays up and switches to the signing-in label. The chosen sign-up message
			// is passed along and shown only if that sign-in also fails.
			Analytics.logEvent("NPA_SIGN_UP_FAILED_SIGN_IN_PROCESS_STARTED");
			this.signUpDialog.showProgress(R.string.np__string_service_signin_status_signing_in_label);
			Backend.getInstance().getFacade().loginWithCredentials(this.email, this.password,
					new SignInAfterSignUpListener(this.signUpDialog, message));
		} else {
			Analytics.logEvent("NPA_SIGN_UP_PROCESS_FAILED");
			this.signUpDialog.errorView.setText(message);
			this.signUpDialog.errorView.setVisibility(View.VISIBLE);
			this.signUpDialog.hideProgress();
		}
	}

	@Override
	public final void onSuccess(final Object result) {
		Analytics.logEvent("NPA_SIGN_UP_PROCESS_SUCCEED");
		this.signUpDialog.showNameAndPhotoDialog();
		this.signUpDialog.hideProgress();
	}

}
