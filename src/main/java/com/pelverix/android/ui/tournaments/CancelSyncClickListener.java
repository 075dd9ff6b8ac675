/*
 * Handles the cancel button of the lengthy sync wait panel by logging the press, hiding the panel
 * and closing the dialog.
 */
package com.pelverix.android.ui.tournaments;

import android.view.View;

import com.pelverix.android.analytics.Analytics;

final class CancelSyncClickListener implements View.OnClickListener {
	
	final TournamentLoadingDialog dialog;
	
	CancelSyncClickListener(TournamentLoadingDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v)
	{
		Analytics.track("NPA_TOURNAMENT_LOADING_SYNC_MATCH_CANCEL_BUTTON_PRESSED");
		// The panel is hidden before closeDialog, so its cancel event is tracked and the countdown
		// is shown before the disconnect.
		dialog.hideSyncWait();
		dialog.closeDialog();
	}
}
