package com.pelverix.android.ui.userprofile;

import com.pelverix.android.R;
import com.pelverix.android.buddies.BuddyService.RelationStatus;
import com.pelverix.android.buddies.BuddyService.ResultCallback;

/**
 * Callback for the unbuddy request.
 *
 */
final class UnbuddyResultCallback implements ResultCallback {

	final UnbuddyConfirmListener confirmListener;
	
	/**
	 * Creates a new callback for the unbuddy request.
	 * 
	 * @param confirmListener The listener that spawned this callback
	 */
	UnbuddyResultCallback(UnbuddyConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}
	
	@Override
	public void onResult(boolean success) {
		// The loading status is hidden on both outcomes.
		confirmListener.clickListener.content.hideProgress();
		if (success) {
			//rebind the button
			confirmListener.clickListener.content.bindAddBuddyButton(confirmListener.clickListener.button);
			// Reset so that a later add-buddy press moves the relation to
			// PENDING_OUTGOING_REQUEST. On failure the button and status keep their buddy state.
			confirmListener.clickListener.content.relationStatus = RelationStatus.UNAVAILABLE;
		}
		else {
			//show an error
			confirmListener.clickListener.content.showMessage(R.string.np__string_service_oponent_profile_status_failed_to_remove_buddy_label_key);
		}
	}

}
