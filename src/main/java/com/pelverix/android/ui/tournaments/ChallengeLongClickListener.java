/*
 * Archives a challenge on long press, but only one that is not waiting for the user's move; an
 * ArchiveCallback removes the row if the archive succeeds.
 */
package com.pelverix.android.ui.tournaments;

import android.view.View;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.challenge.Match;
import com.pelverix.android.challenge.MatchManager;

final class ChallengeLongClickListener implements View.OnLongClickListener {
	
	final ChallengesFragment fragment;
	
	ChallengeLongClickListener(@SuppressWarnings("hiding") ChallengesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onLongClick(View v) {
		boolean handled = false;
		
		final int position = fragment.list.getPositionForView(v);
		final Match item = (Match)fragment.list.getItemAtPosition(position);
		if (!ChallengeStatus.isWaitingForMyMove(item)) {
			Analytics.logEvent("NPA_CHALLENGES_ARCHIVE_CHALLENGE");
			MatchManager.getInstance().archiveMatch(Integer.valueOf(item.getId()), new ArchiveCallback(this, item));
			// Returning true consumes the long press; for a challenge still waiting for a move it
			// returns false and nothing is archived.
			handled = true;
		}
		
		return handled;
	}
}
