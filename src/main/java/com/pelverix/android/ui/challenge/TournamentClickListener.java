/*
 * Handles a tap on one tournament button by logging the tap and, when the dialog has a listener,
 * reporting that tournament with the dialog as caller.
 */
package com.pelverix.android.ui.challenge;

import android.view.View;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.model.Tournament;

final class TournamentClickListener implements View.OnClickListener {
	final TournamentSelectorDialog owner;
	final Tournament item;
	
	
	TournamentClickListener(TournamentSelectorDialog owner, Tournament item) {
		this.owner = owner;
		this.item = item;
	}
	
    @Override
    public void onClick(View v) {
        Analytics.trackEvent("NPA_TOURNAMENT_SELECTION_TAPPED_ITEM");
        // Dialogs built with the no-argument constructor have a null listener, so a tap then only
        // logs.
        if (owner.listener != null) {
        	owner.listener.onTournamentSelected(owner, item);
        }
    }
}
