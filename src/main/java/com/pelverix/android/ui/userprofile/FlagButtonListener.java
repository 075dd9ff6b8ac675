package com.pelverix.android.ui.userprofile;

import android.view.View;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.account.Backend;
import com.pelverix.android.ui.credentials.ChallengeDialogs;
import com.pelverix.android.ui.credentials.ChallengeDialogs.DialogType;

/**
 * Handles clicks on the flag button.
 *
 */
final class FlagButtonListener implements View.OnClickListener {

	final ProfileDialogContent content;
	
	/**
	 * Creates a new flag button listener.
	 * @param content the user profile dialog content
	 */
	FlagButtonListener(ProfileDialogContent content) {
		this.content = content;
	}
	
	@Override
	public void onClick(View v) {
		// Reporting requires a signed-in user. Otherwise the sign-up dialog is shown first, and
		// FlagSignUpCallback opens the report dialog once it returns OK.
		final boolean isSignedIn = Backend.getInstance().getFacade().isSignedIn();
		
		//check if it is allowed to flag the player
		if (isSignedIn) {
			Analytics.track("NPA_OPPONENT_REPORT_PLAYER_PRESSED", "isSignedIn", "true");
			
			//open the report player dialog
			content.showReportPlayerDialog();
		}
		else {
			Analytics.track("NPA_OPPONENT_REPORT_PLAYER_PRESSED", "isSignedIn", "false");
			
			//show the sign-up dialog
			ChallengeDialogs.showSignUp(DialogType.FLAG, content, new FlagSignUpCallback(this));
		}
		
	}
}
