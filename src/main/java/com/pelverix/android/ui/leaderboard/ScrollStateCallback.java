/*
 * Tracks a scroll analytics event each time the ScrollChangeNotifier on the top leaderboard list
 * calls onTopChanged.
 */
package com.pelverix.android.ui.leaderboard;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.ui.dialogs.ScrollChangeNotifier;

final class ScrollStateCallback implements ScrollChangeNotifier.ScrollChangeCallback {
    final LeaderboardFragment parent;

    ScrollStateCallback(final LeaderboardFragment owner) {
        this.parent = owner;
    }
    

    @Override
    public void onTopChanged() {
        Analytics.trackEvent("NPA_LEADERBOARD_SCROLLED");
    }
}
