/*
 * Receives the relation-status map that ProfileDialogContent.onCreateView asks for and sets up the
 * shared add-buddy button to match it. The button shows unbuddy, cancel request or add buddy. The
 * button was disabled in onCreateView, and it is enabled here only after its listener is set, so a
 * tap can never use a listener chosen before the status was known.
 */
package com.pelverix.android.ui.userprofile;

import com.pelverix.android.R;
import com.pelverix.android.buddies.BuddyService.RelationStatus;
import com.pelverix.android.buddies.BuddyService.StatusMapCallback;
import com.pelverix.android.common.util.LocalizedStrings;

import java.util.Map;

/**
 * Callback for the status of the opponent's user.
 * 
 *
 */
final class InitialStatusCallback implements StatusMapCallback {

	final String userId;
	
	final ProfileDialogContent content;
	
	/**
	 * Constructor for InitialStatusCallback class.
	 * 
	 * @param content The parent content.
	 * @param userId ID of the user for which we fetch the status.
	 */
	InitialStatusCallback(ProfileDialogContent content, String userId) {
		this.content = content;
		this.userId = userId;
	}
	
	@Override
	public void onStatuses(Map<String, RelationStatus> statusMap) {
		// A null map, or one without this user, leaves relationStatus unchanged, which is
		// UNAVAILABLE on first load. That case falls through to the plain add-buddy binding.
		if (statusMap != null && statusMap.containsKey(userId)) {
			content.relationStatus = statusMap.get(userId);
		}
		
		// APPROVED means the two users are already buddies. The button becomes a white unbuddy
		// button that opens the confirmation alert.
		if (content.relationStatus == RelationStatus.APPROVED) {
			//already buddies
			content.addBuddyButton.setText(LocalizedStrings.getStringById(R.string.np__string_service_oponent_profile_button_unbuddy_key));
			content.addBuddyButton.setColor(content.getResources().getColor(R.color.np__white));
			content.addBuddyButton.setTextColor(content.getResources().getColor(R.color.np__black));
			content.addBuddyButton.setOnClickListener(new UnbuddyClickListener(content, content.addBuddyButton));
		}
		else if (content.relationStatus == RelationStatus.PENDING_OUTGOING_REQUEST) {
			//cancel outgoing request
			content.addBuddyButton.setText(LocalizedStrings.getStringById(R.string.np__string_service_opponent_profile_button_cancel_outgoing_add_buddy_key));
			content.addBuddyButton.setColor(content.getResources().getColor(R.color.np__white));
			content.addBuddyButton.setTextColor(content.getResources().getColor(R.color.np__black));
			content.addBuddyButton.setOnClickListener(new CancelRequestClickListener(content, content.addBuddyButton));
		}
		else {
			// Every other status, PENDING_INCOMING_REQUEST included, gets the add-buddy binding. A
			// successful add then moves PENDING_INCOMING_REQUEST to APPROVED in
			// AddBuddyResultCallback.
			content.bindAddBuddyButton(content.addBuddyButton);
		}
		
		// This is the only place the button is enabled again after onCreateView disabled it.
		content.addBuddyButton.setEnabled(true);
	}

}
