/*
 * Passed to SignInFragment. When sign-in ends it reports SUCCESS to the sign-up dialog's callback
 * and closes the sign-up dialog.
 */
package com.pelverix.android.ui.credentials;

import com.pelverix.android.ui.dialogs.DialogResult;

final class SignInCompleteListener implements SignInFragment.DismissListener {

	final SignUpDialog dialog;

	SignInCompleteListener(final SignUpDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onDismiss() {
		this.dialog.notifyResult(DialogResult.SUCCESS);
		this.dialog.closeDialog();
	}

}
