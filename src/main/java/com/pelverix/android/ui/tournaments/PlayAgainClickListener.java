/*
 * Starts another round from the results screen: it logs challenge-again or play-again according to
 * challengeMode, stops pulse updates, then joins the tournament for the same game.
 */
package com.pelverix.android.ui.tournaments;

import android.view.View;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.ui.challenge.ChallengeJoiner;

final class PlayAgainClickListener implements View.OnClickListener {
	
	private final ActiveResultsFragment fragment;
	
	PlayAgainClickListener(@SuppressWarnings("hiding") ActiveResultsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {	
					
		if (fragment.challengeMode) {
			Analytics.logEvent("NPA_TOURNAMENT_RESULTS_ACTIVE_TAPPED_NEW_CHALLENGE");
		} else {
			Analytics.logEvent("NPA_TOURNAMENT_RESULTS_ACTIVE_TAPPED_PLAY_AGAIN");
		}
		
		// Pulse updates stop before joining, so the old results list is no longer rebuilt.
		fragment.unregisterListener();
		ChallengeJoiner.joinTournament(fragment ,fragment.game);
	}						
}
