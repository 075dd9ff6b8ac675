/*
 * Receives the backend reply to a forgot-password submission made by SubmitClickListener and
 * reaches the dialog through that listener. On error it hides progress, shows the server's display
 * message or a localized default in the dialog's error view, and logs the invalid-email event with
 * reason code "2". On success it logs approval, hides progress, queues a success toast on the UI
 * thread and closes the dialog.
 */
package com.pelverix.android.ui.credentials;

import android.text.TextUtils;
import android.view.View;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.account.BackendError;
import com.pelverix.android.account.SessionFacade;
import com.pelverix.android.account.WebException;
import com.pelverix.android.common.util.LocalizedStrings;

final class ForgotPasswordResultListener implements SessionFacade.ProfileCallback {

	final SubmitClickListener submitListener;

	ForgotPasswordResultListener(final SubmitClickListener submitListener) {
		this.submitListener = submitListener;
	}

	@Override
	public final void onError(final BackendError backendError) {
		final WebException error = (WebException) backendError;
		this.submitListener.dialog.hideProgress();

		String message = error.getNextpeerDisplayMessage();
		if(TextUtils.isEmpty(message)) {
			// Not string from the server, use the default.
			message = LocalizedStrings.getStringById(R.string.np__string_service_forgot_password_status_failed);
		}
		Analytics.logEventWithParameter("NPA_REPORT_FORGOT_PASSWORD_ENTERED_INVALID_EMAIL", "reason", ForgotPasswordDialog.ValidationError.INVALID_EMAIL.toString());
		this.submitListener.dialog.errorView.setText(message);
		this.submitListener.dialog.errorView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onSuccess(Object result) {
		Analytics.logEvent("NPA_REPORT_FORGOT_PASSWORD_ENTERED_VALID_EMAIL");
		Analytics.logEvent("NPA_REPORT_FORGOT_PASSWORD_APPROVED");
		this.submitListener.dialog.hideProgress();

		// Show a success toast
		bolts.Task.call(new ForgotPasswordSuccessCallable(this), bolts.Task.UI_THREAD_EXECUTOR);
		// The toast runs as a Bolts task on the UI thread executor, and closeDialog runs right
		// away without waiting for it.
		this.submitListener.dialog.closeDialog();
	}

}
