package com.pelverix.android.ui.userprofile;

import android.support.v4.app.Fragment;

import com.pelverix.android.account.Backend;
import com.pelverix.android.ui.dialogs.DialogHost;
import com.pelverix.android.ui.dialogs.DialogResult;
import com.pelverix.android.ui.credentials.ChallengeDialogs;
import com.pelverix.android.ui.credentials.ChallengeDialogs.DialogType;
import com.pelverix.android.profile.UserManager;

/**
 * Open one of the profile dialogs.
 * 
 *
 */
public final class ProfileDialogs {

	/**
	 * Callback for when a dialog has been opened.
	 *
	 */
	public static interface ProfileDialogCallback {
		
		/**
		 * Called when the dialog has been completed.
		 * @param result The result code of the dialog. One of the values of {@link DialogResult}
		 */
		public void onResult(int result);
		
	}
	
	/**
	 * With no user id this shows the signed-in user's own profile, or the sign-up dialog first
	 * when signed out.
	 */
	public static <T extends Fragment & DialogHost> void show(final T container) {
		show(null, container, null);
	}
	
	/**
	 * A user id other than the signed-in user's opens the opponent profile after it has been
	 * fetched. A null id or one's own id opens MyProfileDialog, going through sign-up first when
	 * signed out.
	 */
	public static <T extends Fragment & DialogHost> void show(final String userId, final T container, final ProfileDialogCallback callback) {
		//don't open our profile...
		if (userId != null && !userId.equals(UserManager.getInstance().getUserProfile().userDetails.userId)) {
			//open the opponent dialog
			UserManager.getInstance().fetchOpponent(userId, new ProfileDialogOpener(container, callback));
		}
		else if (Backend.getInstance().getFacade().isSignedIn()) {
			//we are signed-in... let's show the edit dialog
			if (container.isDetached()) {
				// The dialog is not opened on a detached container; the callback receives
				// CANCELLED instead.
				if (callback != null) {
					callback.onResult(DialogResult.CANCELLED);
				}
				return;
			}
			final MyProfileFragment myProfileDialog = new MyProfileFragment();
			container.openDialog(myProfileDialog, "MyProfile", null);
			if (callback != null) {
				// OK is reported as soon as the dialog is opened, not when it closes.
				callback.onResult(DialogResult.OK);
			}
		}
		else {
			//sign-up
			ChallengeDialogs.showSignUp(DialogType.EDIT_PROFILE, container, new ProfileDialogsSignUpCallback(container, callback));
		}
		
	}
}
