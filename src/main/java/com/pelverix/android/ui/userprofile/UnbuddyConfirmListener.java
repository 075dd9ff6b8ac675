package com.pelverix.android.ui.userprofile;

import android.view.View;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.buddies.BuddyService;

/**
 * Listener for confirming the unbuddy alert.
 *
 */
final class UnbuddyConfirmListener implements View.OnClickListener {

	final UnbuddyClickListener clickListener;
	
	/**
	 * Creates a new "confirm" listener for the unbuddy alert.
	 * 
	 * @param clickListener The click listener that is responsible for this class.
	 */
	UnbuddyConfirmListener(UnbuddyClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public void onClick(View v) {
		Analytics.track("NPA_OPPONENT_ABOUT_TO_UNBUDDY_ALERT_APPROVED");
		
		clickListener.content.showProgress(R.string.np__string_service_status_loading_label_key);
		// Sends the relationStatus that caused this button to be bound as unbuddy.
		// UnbuddyResultCallback hides the loading status shown above and either resets the button
		// or reports the error.
		BuddyService.getInstance().updateRelation(clickListener.content.getUserDetails().userId, clickListener.content.relationStatus, new UnbuddyResultCallback(this));
	}

}
