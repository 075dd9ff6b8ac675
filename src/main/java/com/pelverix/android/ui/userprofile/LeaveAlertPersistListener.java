/*
 * Handles the save button of the unsaved-changes alert: it logs the choice and saves the editor's
 * profile through the same saveProfile call that the editor's save button makes.
 */
package com.pelverix.android.ui.userprofile;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelverix.android.analytics.Analytics;

final class LeaveAlertPersistListener implements OnClickListener {
	
	final CancelEditClickListener owner;
	
	/* package */LeaveAlertPersistListener(final CancelEditClickListener owner) {
		super();
		
		this.owner = owner;
	}
	
	@Override
	public final void onClick(final View view) {
		Analytics.logEvent("NPA_EDIT_USER_PROFILE_SHOULD_LEAVE_WITHOUT_SAVE_PERSIST");
		owner.fragment.saveProfile(owner.fragment.profile);
	}
}
