/*
 * Back-button handler for the forgot-password dialog. It logs a cancellation event and closes the
 * dialog without reporting any result to a caller.
 */
package com.pelverix.android.ui.credentials;

import android.view.View;

import com.pelverix.android.analytics.Analytics;

final class CancelForgotPasswordClickListener implements android.view.View.OnClickListener {

	final ForgotPasswordDialog dialog;
	
	CancelForgotPasswordClickListener(final ForgotPasswordDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(final View v) {
		Analytics.logEvent("NPA_REPORT_FORGOT_PASSWORD_CANCELLED");
		this.dialog.closeDialog();
	}

}
