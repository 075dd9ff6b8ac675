/*
 * Handles the profile editor's cancel button: it logs the cancel and, if the form has unsaved
 * changes, asks whether to save or leave; otherwise it closes the editor at once. The alert's two
 * buttons, LeaveAlertPersistListener and LeaveAlertLeaveListener, reach the fragment through this
 * listener.
 */
package com.pelverix.android.ui.userprofile;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;

final class CancelEditClickListener implements OnClickListener {
	
	final EditUserProfileFragment fragment;
	
	/* package */CancelEditClickListener(final EditUserProfileFragment fragment) {
		super();
		
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(final View view) {
		Analytics.logEvent("NPA_EDIT_USER_PROFILE_CANCELLED");
		
		if (fragment.hasChanges()) {
			Analytics.logEvent("NPA_EDIT_USER_PROFILE_SHOULD_LEAVE_WITHOUT_SAVE_ALERT");
			fragment.showDialog(0, R.string.np__string_service_profile_edit_leave_without_save_alert_label_key,
					R.string.np__string_service_profile_edit_leave_without_save_alert_persist_label_key,
					R.string.np__string_service_profile_edit_leave_without_save_alert_leave_label_key,
					new LeaveAlertPersistListener(this), new LeaveAlertLeaveListener(this));
		} else {
			fragment.closeDialog();
		}
	}
}
