package com.pelverix.android.ui.userprofile;

import android.view.View;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.account.Backend;
import com.pelverix.android.buddies.BuddyService;
import com.pelverix.android.open.ui.NPButton;
import com.pelverix.android.ui.credentials.ChallengeDialogs;
import com.pelverix.android.ui.credentials.ChallengeDialogs.DialogType;

/**
 * Click listener for clicking the "add buddy" button
 * 
 *
 */
final class AddBuddyClickListener implements View.OnClickListener {

	final NPButton button;
	
	final ProfileDialogContent content;
	
	/**
	 * Constructor for AddBuddyClickListener class.
	 * 
	 * @param content The container content.
	 * @param button The button we listen for.
	 */
	AddBuddyClickListener(ProfileDialogContent content, NPButton button) {
		this.content = content;
		this.button = button;
	}
	
	@Override
	public void onClick(View v) {
		final boolean isSignedIn = Backend.getInstance().getFacade().isSignedIn();
		// Tracked before branching, so presses by signed-in and signed-out users are both counted.
		Analytics.track("NPA_OPPONENT_ADD_BUDDY_PRESSED", "isSignedIn", String.valueOf(isSignedIn));
		
		// Signed-out users go through sign-up first; AddBuddySignUpCallback then sends the same
		// request on OK.
		if (Backend.getInstance().getFacade().isSignedIn()) {
			final String userId = content.getUserDetails().userId;
	        
	        //send the request to the server
	        content.showProgress(R.string.np__string_service_status_loading_label_key);
	        // AddBuddyResultCallback hides the loading status shown above once the result arrives.
	        BuddyService.getInstance().sendBuddyRequest(userId, new AddBuddyResultCallback(content, button));
		}
		else {
			//show the sign-up dialog
			ChallengeDialogs.showSignUp(DialogType.ADD_BUDDY, content, new AddBuddySignUpCallback(this));
		}
	}

}
