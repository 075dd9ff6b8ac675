/*
 * Forwards each tournament pulse to its ActiveResultsFragment, so the results list is rebuilt from
 * the service's latest players.
 */
package com.pelverix.android.ui.tournaments;

import com.pelverix.android.model.TournamentListener;

final class ActiveResultsPulseListener extends TournamentListener {
	
	private final ActiveResultsFragment fragment;
	
	ActiveResultsPulseListener(@SuppressWarnings("hiding") ActiveResultsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onReceiveTournamentPulse() {
		fragment.refreshResults();
	}
}
