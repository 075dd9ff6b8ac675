package com.pelverix.android.ui.userprofile;

import com.pelverix.android.R;
import com.pelverix.android.buddies.BuddyService.RelationStatus;
import com.pelverix.android.buddies.BuddyService.ResultCallback;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.open.ui.NPButton;

/**
 * Class that defines the callback of the result for adding a new buddy.
 * 
 *
 */
final class AddBuddyResultCallback implements ResultCallback {

	final NPButton button;
	
	final ProfileDialogContent content;
	
	/**
	 * Constructor for AddBuddyResultCallback class.
	 * 
	 * @param content The relevant user profile invite dialog content.
	 * @param button The clicked button.
	 */
	AddBuddyResultCallback(ProfileDialogContent content, NPButton button) {
		this.content = content;
		this.button = button;
	}
	
	@Override
	public void onResult(boolean success) {
		// The loading status shown before sending is hidden on both outcomes.
		content.hideProgress();
		if (success) {
			//request sent
			if (content.relationStatus == RelationStatus.PENDING_INCOMING_REQUEST) {
				content.relationStatus = RelationStatus.APPROVED;
			}
			else if (content.relationStatus == RelationStatus.UNAVAILABLE) {
				content.relationStatus = RelationStatus.PENDING_OUTGOING_REQUEST;
			}
			// On every success the button switches to the cancel-request binding, whatever the new
			// relation status is.
			button.setText(LocalizedStrings.getStringById(R.string.np__string_service_opponent_profile_button_cancel_outgoing_add_buddy_key));
			button.setColor(content.getResources().getColor(R.color.np__white));
			button.setTextColor(content.getResources().getColor(R.color.np__black));
			button.setOnClickListener(new CancelRequestClickListener(content, button));
			
			//show a toast just notifying the user that a request has been sent
			bolts.Task.call(new AddBuddyNotificationTask(this), bolts.Task.UI_THREAD_EXECUTOR);
		}
		else {
			//show an error
			//alert the user
			content.showMessage(R.string.np__string_service_oponent_profile_status_failed_to_add_buddy_label_key);
		}
	}

}
