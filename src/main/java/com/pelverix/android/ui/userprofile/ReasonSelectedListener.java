/*
 * Keeps the report reasons to a single selection. Tapping the highlighted button clears it and
 * disables the report button. Tapping another button clears the old one, highlights the new one
 * and turns the report button red and selected.
 */
package com.pelverix.android.ui.userprofile;

import android.widget.Button;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.profile.UserSettings.FlagOption;

final class ReasonSelectedListener implements ReportReasonAdapter.ReasonListener {
	
	private final ReportPlayerDialog owner;

	ReasonSelectedListener(final ReportPlayerDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onReasonSelected(Button button, FlagOption reason) {
		if (button.isSelected()) {
			owner.clearSelection(button);
		} else {
	        Analytics.logEvent("NPA_REPORT_PLAYER_TAPPED_ITEM");
			// clearSelection also resets the report button, so the lines below switch it back on.
			owner.clearSelection(owner.selectedButton);
			button.setSelected(true);
			button.setTextColor(owner.getResources().getColor(R.color.np__report_player_button_active_text_color));
			owner.selectedButton = button;
			owner.reportButton.setTextColor(owner.getResources().getColor(R.color.np__white));
			owner.reportButton.setColor(owner.getResources().getColor(R.color.np__palette_red));
			owner.reportButton.setSelected(true);
		}
		// The reason is recorded on both branches; whether a report is sent depends only on the
		// report button's selected state.
		owner.selectedReason = reason;
	}

}
