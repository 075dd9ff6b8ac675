/*
 * Receives the top entries for one tournament and either shows the empty view or fills the top
 * list and starts the around-the-user fetch, then ends the loading indicators. It keeps the
 * refresh flag, tournament and progress drawable from loadPage, so the follow-up fetch and cleanup
 * match the original request.
 */
package com.pelverix.android.ui.leaderboard;

import android.view.View;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.leaderboard.LeaderboardCache;
import com.pelverix.android.leaderboard.LeaderboardEntry;
import com.pelverix.android.model.Tournament;
import com.pelverix.android.open.ui.NPCircularProgressDrawable;

import java.util.List;

final class TopPlayersCallback implements LeaderboardCache.LeaderboardCallback {
    final LeaderboardFragment parent;
    final boolean isRefresh;
    final Tournament tournament;
    final NPCircularProgressDrawable progressDrawable;

    TopPlayersCallback(final LeaderboardFragment owner, final boolean isRefresh, final Tournament tournament, final NPCircularProgressDrawable progressDrawable) {
        this.parent = owner;
        this.isRefresh = isRefresh;
        this.tournament = tournament;
        this.progressDrawable = progressDrawable;
    }

    @Override
    public void onLoaded(final List<LeaderboardEntry> entries) {
        // Clearing again here makes the arriving results replace the rows rather than append to
        // any left from an earlier load.
        this.parent.clearLists();
        if (entries == null || entries.isEmpty()) {
            // INVISIBLE rather than GONE keeps the list container's space in the layout.
            this.parent.listContainer.setVisibility(View.INVISIBLE);
            this.parent.emptyView.setVisibility(View.VISIBLE);
            Analytics.trackEvent("NPA_LEADERBOARD_EMPTY_VIEW_DISPLAYED");
        } else {
            this.parent.listContainer.setVisibility(View.VISIBLE);
            this.parent.emptyView.setVisibility(View.INVISIBLE);
            this.parent.topAdapter.addAll(entries);
            // The surrounding fetch starts only after the top list has entries, because
            // SurroundingPlayersCallback compares against its last row.
            this.parent.loadSurroundingPlayers(this.isRefresh, this.tournament);
        }
        
        // The drawable is null for refreshes, which used the swipe indicator instead.
        if(this.progressDrawable != null) {
            this.progressDrawable.stop();
        }
        this.parent.progressBar.setVisibility(View.INVISIBLE);
        
        // Runs on both the empty and filled paths, so the swipe indicator always stops once
        // results arrive.
        this.parent.refreshLayout.setRefreshing(false);
    }
}
