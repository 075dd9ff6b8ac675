/*
 * Handles the leave button of the unsaved-changes alert: it logs the choice and closes the profile
 * editor without saving.
 */
package com.pelverix.android.ui.userprofile;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelverix.android.analytics.Analytics;

final class LeaveAlertLeaveListener implements OnClickListener {
	
	final CancelEditClickListener owner;
	
	/* package */LeaveAlertLeaveListener(final CancelEditClickListener owner) {
		super();
		
		this.owner = owner;
	}
	
	@Override
	public final void onClick(final View view) {
		Analytics.logEvent("NPA_EDIT_USER_PROFILE_SHOULD_LEAVE_WITHOUT_SAVE_LEAVE");
		owner.fragment.closeDialog();
	}
}
