/*
 * Finishes a report request by hiding the progress that ReportClickListener showed. On success it
 * closes the dialog; on failure it shows a message and leaves the dialog and selection as they
 * are, so the user can retry.
 */
package com.pelverix.android.ui.userprofile;

import com.pelverix.android.R;
import com.pelverix.android.buddies.BuddyService;

final class ReportResultListener implements BuddyService.ResultCallback {

	private final ReportClickListener owner;

	ReportResultListener(final ReportClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(boolean success) {
		owner.owner.hideProgress();
		if (!success) {
			owner.owner.showMessage(R.string.np__string_service_report_player_report_process_failed_label_key);
		} else {
			owner.owner.closeDialog();
		}
	}

}
