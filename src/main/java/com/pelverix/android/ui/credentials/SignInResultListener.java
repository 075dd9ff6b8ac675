/*
 * Receives the result of a sign-in started from SignInFragment. On error it shows the server's
 * display message in the fragment's error view, or a localized default when that message is empty,
 * and then hides progress. On success it notifies dismissListener2 if one is set, then hides
 * progress and closes the fragment.
 */
package com.pelverix.android.ui.credentials;

import android.text.TextUtils;
import android.view.View;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.account.BackendError;
import com.pelverix.android.account.SessionFacade;
import com.pelverix.android.common.util.LocalizedStrings;

final class SignInResultListener implements SessionFacade.SessionCallback {

	final SignInFragment dialog;
	
	SignInResultListener(final SignInFragment dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onError(final BackendError error) {
		Analytics.logEvent("NPA_SIGN_IN_PROCESS_FAILED");
		String message = error.getNextpeerDisplayMessage();
		if(TextUtils.isEmpty(message)) {
			// Empty message? use the default signin failure.
			message = LocalizedStrings.getStringById(R.string.np__string_service_signin_status_failed_label);
		}
		this.dialog.errorView.setText(message);
		this.dialog.errorView.setVisibility(View.VISIBLE);
		this.dialog.hideProgress();
	}

	@Override
	public final void onSuccess(Object result) {
		Analytics.logEvent("NPA_SIGN_IN_PROCESS_SUCCEED");
		if(this.dialog.dismissListener2 != null) {
			this.dialog.dismissListener2.onDismiss();
		}
		this.dialog.hideProgress();
		this.dialog.closeDialog();
	}

}
