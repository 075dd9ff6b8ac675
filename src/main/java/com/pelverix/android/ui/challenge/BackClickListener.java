/*
 * Handles the selector dialog's back button by logging a cancellation event and closing the
 * dialog, so no tournament reaches the listener.
 */
package com.pelverix.android.ui.challenge;

import android.view.View;

import com.pelverix.android.analytics.Analytics;

final class BackClickListener implements View.OnClickListener {
	final TournamentSelectorDialog owner;
	
	BackClickListener(TournamentSelectorDialog owner) {
		this.owner = owner;
	}
	
    @Override
    public void onClick(View v) {
        Analytics.trackEvent("NPA_TOURNAMENT_SELECTION_CANCELLED");
        owner.closeDialog();
    }
}
