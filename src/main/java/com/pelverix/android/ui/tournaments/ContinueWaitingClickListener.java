/*
 * Handles the continue button of the lengthy sync wait panel by logging the press and starting the
 * panel's fade-out.
 */
package com.pelverix.android.ui.tournaments;

import android.view.View;

import com.pelverix.android.analytics.Analytics;

final class ContinueWaitingClickListener implements View.OnClickListener {
	final TournamentLoadingDialog dialog;
	
	ContinueWaitingClickListener(TournamentLoadingDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v)
	{
		Analytics.track("NPA_TOURNAMENT_LOADING_SYNC_MATCH_CONTINUE_WAITING_BUTTON_PRESSED");
		// The fade's end listener restarts the five-second sync timeout and the connecting
		// indicator, so waiting begins again.
		dialog.fadeOutSyncWait();
	}
}
