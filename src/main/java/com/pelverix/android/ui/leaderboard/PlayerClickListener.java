/*
 * Opens the profile of a tapped row in the top leaderboard list, tracking whether the tap hit the
 * signed-in user. It shows a loading indicator that PlayerProfileCallback hides.
 */
package com.pelverix.android.ui.leaderboard;

import android.view.View;

import com.pelverix.android.R;
import com.pelverix.android.leaderboard.LeaderboardEntry;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.ui.userprofile.ProfileDialogs;

final class PlayerClickListener implements View.OnClickListener {
    final LeaderboardFragment parent;

    PlayerClickListener(final LeaderboardFragment owner) {
        this.parent = owner;
    }
    
    @Override
    public void onClick(View v) {
        // The row index comes from the tapped view's place in the top list and is used directly as
        // the adapter index.
        final int position = this.parent.topList.getPositionForView(v);
        final LeaderboardEntry entry = (LeaderboardEntry) this.parent.topAdapter.getItem(position);
        
        final String playerId = entry.getUserId();
        final UserManager userManager = UserManager.getInstance();
        // A null user id is tracked as a tap on the current player, and the null id is still
        // passed to ProfileDialogs.show.
        if(playerId == null || playerId.equals(userManager.getUserProfile().userDetails.userId)) {
            this.parent.logEvent("NPA_LEADERBOARD_TAPPED_CURRENT_PLAYER");
        } else {
            this.parent.logEvent("NPA_LEADERBOARD_TAPPED_PLAYER");
        }
        
        this.parent.showProgress(R.string.np__string_service_status_loading_label_key);
        ProfileDialogs.show(playerId, this.parent, new PlayerProfileCallback(this));
    }
}
