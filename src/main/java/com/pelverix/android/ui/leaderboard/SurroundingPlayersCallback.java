/*
 * Merges the around-the-user results onto the page after the top list is loaded. A gap in
 * positions shows them as a separate list. An overlap or direct continuation appends only the
 * entries past the top list's last position to the top list.
 */
package com.pelverix.android.ui.leaderboard;

import android.view.View;

import com.pelverix.android.leaderboard.LeaderboardCache;
import com.pelverix.android.leaderboard.LeaderboardEntry;

import java.util.List;

final class SurroundingPlayersCallback implements LeaderboardCache.LeaderboardCallback {
    final LeaderboardFragment parent;

    SurroundingPlayersCallback(final LeaderboardFragment owner) {
        this.parent = owner;
    }

    @Override
    public void onLoaded(final List<LeaderboardEntry> entries) {
        // Null or empty results leave the page as it is, with the surrounding section still
        // hidden.
        if(entries != null && !entries.isEmpty()) {
            
            // Compares against the last row of the top list, which TopPlayersCallback filled
            // before starting this fetch.
            final  LeaderboardEntry topLastEntry = (LeaderboardEntry) this.parent.topAdapter.getItem(this.parent.topAdapter.getCount() - 1);
            final int topPosition = topLastEntry.getPosition();
            final int surroundingPosition = entries.get(0).getPosition();
            // Example: the top list ends at position 10 and the surrounding entries start at 15, a
            // difference of 5, so the separate surrounding list is shown.
            if((surroundingPosition - topPosition) > 1) {
                this.parent.surroundingContainer.setVisibility(View.VISIBLE);
                this.parent.surroundingAdapter.addAll(entries);
            } else {
                // Example: the top list ends at 10 and the surrounding entries start at 8, so
                // startPosition is 3 and the entries for 8, 9 and 10 are skipped. Starting at 11
                // gives 0, so every entry is appended. This relies on consecutive positions in the
                // entries.
                final int startPosition = topPosition - surroundingPosition + 1;
                final int endPosition = entries.size();
                // subList throws when the start exceeds the end; an equal start and end appends
                // nothing.
                if(startPosition <= endPosition) {
                    // The end index is exclusive in subList, so ending at the size keeps the
                    // last surrounding entry.
                    this.parent.topAdapter.addAll(entries.subList(startPosition, endPosition));
                }
            }
        }
    }
}
