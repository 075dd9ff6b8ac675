/*
 * Handles the report dialog's close button by logging a fixed cancellation event, then closing the
 * dialog without sending a report.
 */
package com.pelverix.android.ui.userprofile;

import android.view.View;

import com.pelverix.android.analytics.Analytics;

final class CancelClickListener implements View.OnClickListener {

	private final ReportPlayerDialog owner;

	CancelClickListener(ReportPlayerDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
	    Analytics.logEvent("NPA_REPORT_PLAYER_CANCELLED");
		owner.closeDialog();
	}

}
