package com.pelverix.android.ui.leaderboard;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.ui.dialogs.ScrollTracker;

/**
 * Sends the scrolled event to analytics; the fragment reference is kept but not used.
 */
final class ScrollStateCallback implements ScrollTracker.ScrollCallback {
    final LeaderboardFragment parent;

    ScrollStateCallback(final LeaderboardFragment owner) {
        this.parent = owner;
    }
    

    @Override
    public void onScrolled() {
        Analytics.trackEvent("NPA_LEADERBOARD_SCROLLED");
    }
}
