package com.pelverix.android.ui.stream;

import android.view.View;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.feed.GeneralStream;
import com.pelverix.android.feed.Stream;
import com.pelverix.android.open.NPLog;

/**
 * Processes the results of the periodic stream update ("is there a new story ?").
 * If there are new stories, keeps the current list position and shows the 'new stories' button.
 * Then takes the stream's refresh interval; if it changed, the repeating timer is restarted
 * so that it will be triggered on the new schedule.
 */
final class StreamUpdateCallback implements Stream.LoadCallback {
    final StreamFragment fragment;

    StreamUpdateCallback(StreamFragment streamFragment) {
        fragment = streamFragment;
    }

    @Override
    public final void onLoaded(int newCount) {
        if (newCount > 0) {
            if (null != fragment.adapter) {
                // Keeps the same rows on screen after newCount posts are inserted above them.
                // Example: first visible 3 with 2 new stories becomes 5, at the same pixel offset.
                final int newFirst = fragment.listView.getFirstVisiblePosition() + newCount;
                final View newTopView = fragment.listView.getChildAt(0);
                final int newTop = (null == newTopView) ? 0 : newTopView.getTop();
                fragment.listView.setSelectionFromTop(newFirst, newTop);

                Analytics.logEvent("NPA_STREAM_NEW_STORIES_DISPLAYED");
                fragment.newStoriesView.setVisibility(View.VISIBLE);
            }
        }

        // update timer according to the stream's refresh interval
        int interval = GeneralStream.getInstance().getRefreshInterval();
        // Restarts only when the interval changes, because startUpdateTimer cancels the current
        // timer and resets the countdown.
        if (fragment.updateIntervalSeconds != interval) {
            fragment.updateIntervalSeconds = interval;
            fragment.startUpdateTimer();
        }
    }

    @Override
    public final void onError(Throwable e) {
        NPLog.e("Periodic stream update failed: " + e);
        // After any failure, checks stay off until the next onStart.
        fragment.stopUpdateTimer();
    }

}
