/*
 * Runs when the name-and-photo step is dismissed after a successful sign-up. It reports SUCCESS to
 * the sign-up dialog's callback and closes the sign-up dialog.
 */
package com.pelverix.android.ui.credentials;

import com.pelverix.android.ui.dialogs.DialogHost;
import com.pelverix.android.ui.dialogs.DialogResult;

final class NameAndPhotoCompleteListener implements DialogHost.DismissListener {

	final SignUpDialog dialog;

	NameAndPhotoCompleteListener(final SignUpDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onDismissed() {
		this.dialog.notifyResult(DialogResult.SUCCESS);
		this.dialog.closeDialog();
	}

}
