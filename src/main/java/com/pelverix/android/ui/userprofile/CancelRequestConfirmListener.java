package com.pelverix.android.ui.userprofile;

import android.view.View;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.buddies.BuddyService;

/**
 * Listener for confirming in the cancel request.
 *
 */
final class CancelRequestConfirmListener implements View.OnClickListener {

	final CancelRequestClickListener clickListener;
	
	/**
	 * Creates a new instance for this class
	 * @param clickListener The parent listener
	 */
	CancelRequestConfirmListener(CancelRequestClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public void onClick(View v) {
		Analytics.track("NPA_OPPONENT_REMOVE_BUDDY_PRESSED");
		clickListener.content.showProgress(R.string.np__string_service_status_loading_label_key);
		// The current relationStatus is sent with the user id. CancelRequestResultCallback hides
		// the loading status shown above on either outcome.
		BuddyService.getInstance().updateRelation(clickListener.content.getUserDetails().userId, clickListener.content.relationStatus, new CancelRequestResultCallback(this));
	}

}
