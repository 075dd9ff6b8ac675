package com.pelverix.android.ui.userprofile;

import com.pelverix.android.R;
import com.pelverix.android.buddies.BuddyService.RelationStatus;
import com.pelverix.android.buddies.BuddyService.ResultCallback;

/**
 * Triggers when the "cancel" request has been fulfilled.
 *
 */
final class CancelRequestResultCallback implements ResultCallback {

	final CancelRequestConfirmListener confirmListener;
	
	/**
	 * Creates a new callback for the result.
	 * @param confirmListener The parent confirm listener.
	 */
	CancelRequestResultCallback(CancelRequestConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}
	
	@Override
	public void onResult(boolean success) {
		confirmListener.clickListener.content.hideProgress();
		// On success the button returns to "add buddy" and the relation to UNAVAILABLE. On failure
		// both keep their pending-request state and an error is shown.
		if (success) {
			//rebind the button and remove the status
			confirmListener.clickListener.content.bindAddBuddyButton(confirmListener.clickListener.button);
			confirmListener.clickListener.content.relationStatus = RelationStatus.UNAVAILABLE;
		}
		else {
			//inform the user that an error has occurred
			confirmListener.clickListener.content.showMessage(R.string.np__string_service_opponent_profile_cancel_outgoing_add_buddy_failed_error_key);
		}
	}

}
