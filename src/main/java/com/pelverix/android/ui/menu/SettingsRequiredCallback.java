/*
 * Receives the result of the sign-up challenge shown by MoreSettingsListener. It opens
 * SettingsFragment from the More fragment only when the result is DialogResult.POSITIVE; any other
 * result does nothing.
 */
package com.pelverix.android.ui.menu;

import com.pelverix.android.ui.credentials.ChallengeDialogs;
import com.pelverix.android.ui.dialogs.DialogResult;

final class SettingsRequiredCallback implements ChallengeDialogs.ChallengeDialogCallback {
	final MoreSettingsListener listener;

	SettingsRequiredCallback(final MoreSettingsListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(int which) {
		if (DialogResult.POSITIVE == which) {
			listener.fragment.showDialogFrom(new SettingsFragment(), "Settings");
		}
	}
}
