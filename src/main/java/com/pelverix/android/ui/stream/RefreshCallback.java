/*
 * Handles the result of a user-initiated pull to refresh; success and failure both report
 * onRefreshFinished, which makes StreamFragment stop its spinner.
 */
package com.pelverix.android.ui.stream;

import com.pelverix.android.feed.Stream;

final class RefreshCallback implements Stream.LoadCallback {
    final StreamListTabFragment fragment;

    RefreshCallback(StreamListTabFragment streamListFragment2) {
        fragment = streamListFragment2;
    }

    @Override
    public final void onLoaded(int ignored) {
        fragment.onRefreshFinished();
    }

    @Override
    public final void onError(Throwable ignored) {
        fragment.onRefreshFinished();
    }
}
