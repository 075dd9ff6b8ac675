/*
 * Enables pull-to-refresh only while the top leaderboard list is scrolled fully to its start.
 */
package com.pelverix.android.ui.leaderboard;

import android.widget.AbsListView;

final class ListScrollListener implements AbsListView.OnScrollListener {
    final LeaderboardFragment parent;

    ListScrollListener(final LeaderboardFragment owner) {
        this.parent = owner;
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {

    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        // An empty list keeps 0 here, so with firstVisibleItem at 0 refresh stays enabled.
        int topRowVerticalPosition = 0;
        if (this.parent.topList != null && this.parent.topList.getChildCount() != 0) {
            topRowVerticalPosition = (this.parent.topList.getChildAt(0).getTop());
        }
        // Both checks are needed because the first row can be visible yet partly scrolled off. A
        // top of -20 disables refresh until the row's top is back at 0.
        this.parent.refreshLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
    }
}
