/*
 * Handles the play button on the empty leaderboard view. It records the tap and asks
 * ChallengeJoiner to join a random tournament on behalf of the leaderboard fragment.
 */
package com.pelverix.android.ui.leaderboard;

import android.view.View;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.ui.challenge.ChallengeJoiner;

final class StartGameClickListener implements View.OnClickListener {
    final LeaderboardFragment parent;

    StartGameClickListener(final LeaderboardFragment owner) {
        this.parent = owner;
    }
    
    @Override
    public void onClick(View v) {
        Analytics.trackEvent("NPA_LEADERBOARD_TAPPED_START_GAME");
        
        ChallengeJoiner.joinRandomTournament(this.parent);
    }
}
