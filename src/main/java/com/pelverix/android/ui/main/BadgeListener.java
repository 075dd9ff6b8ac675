/*
 * Turns badge-service callbacks into badges on the owning MainFragment's tab buttons, finding each
 * button by the pager index that MainTab.getIndex gives. Stream, challenges and buddies updates
 * also log an analytics event, and the challenges and buddies ones also call into their data
 * singletons. The more tab is only badged and unbadged. MainFragment registers this listener in
 * onActivityCreated, after onCreateView has filled in the viewPager and tabStrip fields it reads.
 */
package com.pelverix.android.ui.main;

import android.support.v4.view.ViewPager;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.challenge.MatchManager;
import com.pelverix.android.buddies.BuddyService;
import com.pelverix.android.push.BadgeService;
import com.pelverix.android.ui.elements.NPTabButton;

/**
 * Listens to the badge update callbacks and updates the badges on the tabs accordingly.
 */
final class BadgeListener implements BadgeService.BadgeUpdateCallback {
    final MainFragment owner;

    BadgeListener(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onMessagesBadge() {
        // If it's the currently viewed tab, then it won't be badged.
        final ViewPager viewPager = owner.viewPager;
        // The stream tab is index 0. It is not badged while it is showing, or while the pager is
        // null, because selecting a tab already clears its badge in MainFragment.onPageSelected.
        if (viewPager != null && viewPager.getCurrentItem() != MainTab.getIndex(MainTab.TAB_MAIN)) {
            // The cast assumes the tab strip builds NPTabButton views for its tabs.
            final NPTabButton streamButton = (NPTabButton) owner.tabStrip.getTabView(MainTab.getIndex(MainTab.TAB_MAIN));
            streamButton.setBadged(true);
            Analytics.logEvent("NPA_STREAM_BADGE_UPDATE");
        }
    }

    @Override
    public final void onMatchBadge() {
        // Unlike the messages case, this badges the tab even when it is the one showing.
        final NPTabButton challengesButton = (NPTabButton) owner.tabStrip.getTabView(MainTab.getIndex(MainTab.TAB_CHALLENGES));
        challengesButton.setBadged(true);
        Analytics.logEvent("NPA_CHALLENGES_BADGE_UPDATE");
        MatchManager.getInstance().invalidate();
    }

    @Override
    public final void onBuddiesBadge() {
        final NPTabButton buddiesButton = (NPTabButton) owner.tabStrip.getTabView(MainTab.getIndex(MainTab.TAB_BUDDIES));
        buddiesButton.setBadged(true);
        Analytics.logEvent("NPA_BUDDIES_BADGE_UPDATE");
        BuddyService.getInstance().markStale();
    }

    @Override
    public final void onMoreBadge() {
        final NPTabButton moreButton = (NPTabButton) owner.tabStrip.getTabView(MainTab.getIndex(MainTab.TAB_MORE));
        moreButton.setBadged(true);
    }

    @Override
    public final void onBadgesCleared() {
        // Only the more tab is unbadged here. The other tabs lose their badges when they are
        // selected.
        final NPTabButton moreButton = (NPTabButton) owner.tabStrip.getTabView(MainTab.getIndex(MainTab.TAB_MORE));
        moreButton.setBadged(false);
    }
}
