package com.pelverix.android.ui.stream;

import android.view.View;

import com.pelverix.android.feed.Stream;

/**
 * Ends a load-more started by the fragment's onScroll: it hides the spinner and lets the next
 * scroll to the bottom load again.
 */
final class TabLoadMoreCallback implements Stream.LoadCallback {
    final StreamListTabFragment fragment;

    TabLoadMoreCallback(StreamListTabFragment streamListFragment2) {
        fragment = streamListFragment2;
    }

    @Override
    public final void onLoaded(int loadedCount) {
        // hide footer progress bar 
        if (null != fragment.loadMoreProgress) {
            fragment.loadMoreProgress.setVisibility(View.GONE);
        }

        // in case nothing new was loaded - the end of the list was reached.
        if (loadedCount == 0) {
            // Nothing older came back, so later scrolls stop requesting more.
            fragment.endReached = true;
        }

        // Cleared last in both callbacks, so a new load-more can start only after endReached has
        // been updated.
        fragment.loadingMore = false;
    }

    @Override
    public final void onError(Throwable e) {
        // hide footer progress bar
        if (null != fragment.loadMoreProgress) {
            fragment.loadMoreProgress.setVisibility(View.GONE);
        }

        // An error leaves endReached unchanged, so the next scroll to the bottom retries.
        fragment.loadingMore = false;
    }

}
