/*
 * Receives the result of an opponent lookup and, on success, opens a profile dialog for the
 * returned user on the given fragment. It reports FAILED, DETACHED or OPENED to the callback,
 * which may be null.
 */
package com.pelverix.android.ui.userprofile;

import android.support.v4.app.Fragment;

import com.pelverix.android.profile.UserManager;
import com.pelverix.android.profile.UserSettings.UserDetails;
import com.pelverix.android.ui.dialogs.DialogHost;
import com.pelverix.android.ui.dialogs.DialogResult;

final class ProfileDialogOpener implements UserManager.OpponentCallback {
	
	final Fragment fragment;
	final ProfileDialogs.ProfileDialogCallback callback;
	
	ProfileDialogOpener(Fragment fragment, ProfileDialogs.ProfileDialogCallback callback) {
		this.fragment = fragment;
		this.callback = callback;
	}

	@Override
	public void onFailure2() {
		if (callback != null) {
			callback.onResult(DialogResult.FAILED);
		}
	}

	/**
	 * A detached fragment gets no dialog, only a DETACHED result.
	 */
	@Override
	public void onSuccess2(UserDetails user) {
		/*
		 * Skip opening the dialog if the fragment has been detached
		 */
		if (fragment.isDetached()) {
			if (callback != null) {
				callback.onResult(DialogResult.DETACHED);
			}
			return;
		}
		
		// The fragment must also implement DialogHost, since it is cast to one to open the dialog
		// under the tag "MyProfile".
		final ProfileDialogContent myProfile = new ProfileDialogContent(user);
		
		((DialogHost) fragment).openDialog(myProfile, "MyProfile", null);
		if (callback != null) {
			callback.onResult(DialogResult.OPENED);
		}
	}

}
