package com.pelverix.android.ui.userprofile;

import com.pelverix.android.ui.dialogs.DialogResult;
import com.pelverix.android.ui.credentials.ChallengeDialogs.ChallengeDialogCallback;

/**
 * Callback for when closing the sign-up dialog.
 *
 */
final class FlagSignUpCallback implements ChallengeDialogCallback {

	final FlagButtonListener listener;
	
	/**
	 * Creates a new callback for this class.
	 * @param listener The parent listener
	 */
	FlagSignUpCallback(FlagButtonListener listener) {
		this.listener = listener;
	}


	@Override
	public void onResult(int result) {
		// Any result other than OK, such as a cancelled sign-up, leaves the report dialog closed.
		if (result == DialogResult.OK) {
			//open the report player dialog
			listener.content.showReportPlayerDialog();
		}
	}

}
