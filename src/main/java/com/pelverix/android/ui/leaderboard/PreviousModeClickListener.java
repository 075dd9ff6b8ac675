/*
 * Moves to the previous tournament; loadPage wraps an index of -1 to the last tournament.
 */
package com.pelverix.android.ui.leaderboard;

import android.view.View;

final class PreviousModeClickListener implements View.OnClickListener {
    final LeaderboardFragment parent;

    PreviousModeClickListener(final LeaderboardFragment owner) {
        this.parent = owner;
    }
    
    @Override
    public void onClick(View v) {
        this.parent.logEvent("NPA_LEADERBOARD_TAPPED_GAME_MODE_NAVIGATION");
        // This is not a refresh, so the progress drawable is shown.
        this.parent.loadPage(false, this.parent.modeIndex - 1);
    }
}
