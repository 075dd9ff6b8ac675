/*
 * Handles the automatic sign-in that SignUpResultListener starts, with the same email and
 * password, when account creation fails with error code 1. On failure it shows the sign-up error
 * message captured at creation, not a sign-in error, and hides progress. On success it hides
 * progress, reports SUCCESS and closes the sign-up dialog, skipping the name-and-photo step.
 */
package com.pelverix.android.ui.credentials;

import android.view.View;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.account.BackendError;
import com.pelverix.android.account.SessionFacade;
import com.pelverix.android.ui.dialogs.DialogResult;

final class SignInAfterSignUpListener implements SessionFacade.SessionCallback {

	final SignUpDialog signUpDialog;
	final String errorMessage;

	SignInAfterSignUpListener(final SignUpDialog signUpDialog, final String errorMessage) {
		this.signUpDialog = signUpDialog;
		this.errorMessage = errorMessage;
	}

	@Override
	public final void onError(final BackendError backendError) {
		Analytics.logEvent("NPA_SIGN_UP_FAILED_SIGN_IN_PROCESS_FAILED");
		this.signUpDialog.errorView.setText(this.errorMessage);
		this.signUpDialog.errorView.setVisibility(View.VISIBLE);
		this.signUpDialog.hideProgress();
	}

	@Override
	public final void onSuccess(final Object result) {
		Analytics.logEvent("NPA_SIGN_UP_FAILED_SIGN_IN_PROCESS_SUCCEED");
		this.signUpDialog.hideProgress();
		this.signUpDialog.notifyResult(DialogResult.SUCCESS);
		this.signUpDialog.closeDialog();
	}

}
