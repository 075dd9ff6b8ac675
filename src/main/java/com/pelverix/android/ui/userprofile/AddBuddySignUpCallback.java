package com.pelverix.android.ui.userprofile;

import com.pelverix.android.R;
import com.pelverix.android.buddies.BuddyService;
import com.pelverix.android.ui.dialogs.DialogResult;
import com.pelverix.android.ui.credentials.ChallengeDialogs.ChallengeDialogCallback;

/**
 * Callback for sending a buddy request.
 *
 */
final class AddBuddySignUpCallback implements ChallengeDialogCallback {

	final AddBuddyClickListener listener;
	
	/**
	 * Creates a new callback for the "add buddy" request.
	 * @param listener The parent listener
	 */
	AddBuddySignUpCallback(AddBuddyClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(int result) {
		// Mirrors the signed-in path of AddBuddyClickListener; a sign-up that does not end with OK
		// sends nothing.
		if (result == DialogResult.OK) {
			//send the request
			listener.content.showProgress(R.string.np__string_service_status_loading_label_key);
			// The user id is read from the content when the result arrives, not when the listener
			// was created.
			final String userId = listener.content.getUserDetails().userId;
	        BuddyService.getInstance().sendBuddyRequest(userId, new AddBuddyResultCallback(listener.content, listener.button));
		}
	}

}
