/*
 * Opens the profile for a tapped row in the list of players around the user;
 * SurroundingProfileCallback hides the loading indicator afterwards.
 */
package com.pelverix.android.ui.leaderboard;

import android.view.View;

import com.pelverix.android.R;
import com.pelverix.android.leaderboard.LeaderboardEntry;
import com.pelverix.android.ui.userprofile.ProfileDialogs;

final class SurroundingPlayerClickListener implements View.OnClickListener {
    final LeaderboardFragment parent;

    SurroundingPlayerClickListener(final LeaderboardFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final View v) {
        // Every tap here is tracked as a player tap, without the current-player check made in
        // PlayerClickListener.
        this.parent.logEvent("NPA_LEADERBOARD_TAPPED_PLAYER");
        final int position = this.parent.surroundingList.getPositionForView(v);
        
        this.parent.showProgress(R.string.np__string_service_status_loading_label_key);
        // The index is resolved against the surrounding list and adapter, not the top ones.
        final LeaderboardEntry entry = (LeaderboardEntry) this.parent.surroundingAdapter.getItem(position);
        ProfileDialogs.show(entry.getUserId(), this.parent, new SurroundingProfileCallback(this));
    }
}
