/*
 * Passes a report-reason button's click to the adapter's ReasonListener. It sends along the button
 * and the FlagOption captured when the adapter built that button.
 */
package com.pelverix.android.ui.userprofile;

import android.view.View;
import android.widget.Button;

import com.pelverix.android.profile.UserSettings.FlagOption;

/**
 * Click-listener for clicking flag reasons.
 *
 */
final class ReportReasonClickListener implements View.OnClickListener {

	final ReportReasonAdapter adapter;
	
	final FlagOption reason;
	
	final Button button;
	
	ReportReasonClickListener(ReportReasonAdapter adapter, Button button, FlagOption reason) {
		this.adapter = adapter;
		this.button = button;
		this.reason = reason;
	}
	
	@Override
	public void onClick(View v) {
		// With no listener set, the click is ignored.
		if (adapter.listener != null) {
			adapter.listener.onReasonSelected(button, reason);
		}
	}

}
