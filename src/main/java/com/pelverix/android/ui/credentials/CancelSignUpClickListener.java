/*
 * Cancel-button handler for the sign-up dialog. It logs the cancellation, reports CANCELLED
 * through notifyResult and then closes the dialog.
 */
package com.pelverix.android.ui.credentials;

import android.view.View;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.ui.dialogs.DialogResult;

final class CancelSignUpClickListener implements android.view.View.OnClickListener {

	final SignUpDialog dialog;

	CancelSignUpClickListener(final SignUpDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		Analytics.logEvent("NPA_SIGN_UP_CANCELLED");

		// Sent before closing so the callback sees CANCELLED; notifyResult drops it if a result
		// was already sent.
		this.dialog.notifyResult(DialogResult.CANCELLED);

		this.dialog.closeDialog();
	}

}
