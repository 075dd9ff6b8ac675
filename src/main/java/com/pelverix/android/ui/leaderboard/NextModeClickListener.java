/*
 * Moves the leaderboard to the next tournament; loadPage wraps an index past the end back to 0.
 */
package com.pelverix.android.ui.leaderboard;

import android.view.View;

final class NextModeClickListener implements View.OnClickListener {
    final LeaderboardFragment parent;

    NextModeClickListener(final LeaderboardFragment owner) {
        this.parent = owner;
    }
    
    @Override
    public void onClick(View v) {
        this.parent.logEvent("NPA_LEADERBOARD_TAPPED_GAME_MODE_NAVIGATION");
        // This is not a refresh, so the progress drawable is shown while the new tournament loads.
        this.parent.loadPage(false, this.parent.modeIndex + 1);
    }
}
