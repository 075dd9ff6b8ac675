package com.pelverix.android.ui.credentials;

import com.pelverix.android.ui.dialogs.DialogResult;

/**
 * A sign-in reached from sign-up counts as a successful sign-up result.
 */
final class SignInCompleteListener implements SignInDialog.SignInListener {

	final SignUpDialog dialog;

	SignInCompleteListener(final SignUpDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onSignedIn() {
		this.dialog.notifyResult(DialogResult.SUCCESS);
		this.dialog.closeDialog();
	}

}
