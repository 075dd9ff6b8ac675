/*
 * Handles the add-buddy button once InitialStatusCallback has found the users are already buddies.
 * It logs two analytics events and shows a confirmation alert. Confirming goes to
 * UnbuddyConfirmListener, which sends the update; cancelling goes to UnbuddyCancelListener, which
 * only logs an event.
 */
package com.pelverix.android.ui.userprofile;

import android.view.View;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.open.ui.NPButton;

/**
 * Displays the alert to unbuddy.
 *
 */
final class UnbuddyClickListener implements View.OnClickListener {

	final ProfileDialogContent content;
	
	/**
	 * Kept so UnbuddyResultCallback can turn this same button back into add buddy on success.
	 */
	final NPButton button;
	
	/**
	 * Creates a new unbuddy click listener.
	 * @param content The content
	 * @param button The "unbuddy" button
	 */
	UnbuddyClickListener(ProfileDialogContent content, NPButton button) {
		this.content =content;
		this.button = button;
	}
	
	@Override
	public void onClick(View v) {
		Analytics.track("NPA_OPPONENT_REMOVE_BUDDY_PRESSED");
		Analytics.track("NPA_OPPONENT_ABOUT_TO_UNBUDDY_ALERT_DISPLAYED");
		
		content.showDialog(
				0, 
				R.string.np__string_service_opponent_profile_remove_buddy_alert_message_key, 
				R.string.np__string_service_opponent_profile_remove_buddy_alert_action_key, 
				R.string.np__string_service_general_button_cancel_key,
				new UnbuddyConfirmListener(this),
				new UnbuddyCancelListener(this));
	}
}
