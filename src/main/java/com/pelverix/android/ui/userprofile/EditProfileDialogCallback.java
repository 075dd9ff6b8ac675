/*
 * Opens the profile editor after the sign-up dialog shown by MyProfileFragment.onEditProfile
 * returns a positive result; any other result does nothing.
 */
package com.pelverix.android.ui.userprofile;

import com.pelverix.android.ui.credentials.ChallengeDialogs;
import com.pelverix.android.ui.dialogs.DialogResult;

final class EditProfileDialogCallback implements ChallengeDialogs.ChallengeDialogCallback {
	
	final MyProfileFragment fragment;
	
	/* package */EditProfileDialogCallback(final MyProfileFragment fragment) {
		super();
		
		this.fragment = fragment;
	}
	
	@Override
	public final void onResult(int result) {
		if (result == DialogResult.POSITIVE) {
			fragment.openEditProfile();
		}
		
	}
	
}
