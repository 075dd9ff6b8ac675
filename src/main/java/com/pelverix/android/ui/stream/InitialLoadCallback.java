/*
 * Handles the result of a list tab's first load. It logs success or failure and stops the refresh
 * indicator either way; on success it also clears endReached so that scrolling to the bottom can
 * load older posts again.
 */
package com.pelverix.android.ui.stream;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.feed.Stream;

final class InitialLoadCallback implements Stream.LoadCallback {
    final StreamListTabFragment fragment;

    InitialLoadCallback(StreamListTabFragment streamListFragment2) {
        fragment = streamListFragment2;
    }

    @Override
    public final void onLoaded(int ignored) {
        Analytics.logEvent("NPA_STREAM_LOADING_DONE_SUCCEED");
        fragment.onRefreshFinished();
        fragment.endReached = false;
    }

    @Override
    public final void onError(Throwable ignored) {
        Analytics.logEvent("NPA_STREAM_LOADING_DONE_FAILED");
        fragment.onRefreshFinished();
    }
}
