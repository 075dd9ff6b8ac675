/*
 * Handles the end of the sign-up dialog that ProfileDialogs.show opens for editing the own
 * profile. On OK it opens MyProfileFragment, then passes the result to the caller's optional
 * callback.
 */
package com.pelverix.android.ui.userprofile;

import android.support.v4.app.Fragment;

import com.pelverix.android.ui.dialogs.DialogHost;
import com.pelverix.android.ui.dialogs.DialogResult;
import com.pelverix.android.ui.credentials.ChallengeDialogs.ChallengeDialogCallback;

final class ProfileDialogsSignUpCallback implements ChallengeDialogCallback {

	/**
	 * Must also implement DialogHost, because onResult casts it before opening the dialog.
	 */
	final Fragment container;
	
	final ProfileDialogs.ProfileDialogCallback callback;
	
	ProfileDialogsSignUpCallback(Fragment container, ProfileDialogs.ProfileDialogCallback callback) {
		this.container = container;
		this.callback = callback;
	}
	
	@Override
	public void onResult(int result) {
		if (result == DialogResult.OK) {
			//open the profile dialog...
			if (container.isDetached()) {
				// A detached container turns OK into CANCELLED, so the caller learns that no
				// dialog opened.
				result = DialogResult.CANCELLED;
			}
			else {
				final MyProfileFragment myProfileDialog = new MyProfileFragment();
				((DialogHost) container).openDialog(myProfileDialog, "MyProfile", null);
			}
		}
		
		// Non-OK results pass through unchanged, and a null callback is skipped.
		if (callback != null) {
			callback.onResult(result);
		}		
	}

}
