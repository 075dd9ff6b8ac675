package com.pelverix.android.ui.userprofile;

import com.pelverix.android.ui.dialogs.DialogResult;
import com.pelverix.android.ui.challenge.ChallengeJoiner;
import com.pelverix.android.ui.credentials.ChallengeDialogs.ChallengeDialogCallback;

import java.util.ArrayList;

/**
 * Callback for the challenge sign up dialog.
 *
 */
final class ChallengeSignUpCallback implements ChallengeDialogCallback {

	final ChallengeClickListener clickListener;
	
	/**
	 * Creates a new callback for this class.
	 * @param clickListener The parent click listener.
	 */
	ChallengeSignUpCallback(ChallengeClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public void onResult(int result) {
		// Same single-opponent invite as the signed-in path of ChallengeClickListener; any result
		// other than OK sends no challenge.
		if (result == DialogResult.OK) {
			//send the challenge
			final ArrayList<String> opponents = new ArrayList<String>();
			opponents.add(clickListener.content.getUserDetails().userId);
			ChallengeJoiner.inviteBuddies(clickListener.content, opponents);
		}
	}

}
