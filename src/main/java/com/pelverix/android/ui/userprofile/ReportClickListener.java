/*
 * Sends the report only while the report button is selected, that is, while a reason is
 * highlighted. A tap in any other state does nothing.
 */
package com.pelverix.android.ui.userprofile;

import android.view.View;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.buddies.BuddyService;

final class ReportClickListener implements View.OnClickListener {

	final ReportPlayerDialog owner;

	ReportClickListener(ReportPlayerDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (owner.reportButton.isSelected()) {
	        Analytics.logEvent("NPA_REPORT_PLAYER_APPROVED");
			owner.showProgress(R.string.np__string_service_report_player_report_process_label_key);
			// The chosen reason's key must hold a decimal integer, or parseInt throws
			// NumberFormatException. ReportResultListener handles the reply.
			BuddyService.getInstance().reportUser(owner.userId, Integer.parseInt(owner.selectedReason.key), new ReportResultListener(this));
		}
	}
}
