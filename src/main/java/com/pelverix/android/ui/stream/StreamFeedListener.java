/*
 * Forwards stream events to its adapter: updates and clears redraw the list through
 * notifyDataSetChanged, and a refresh request starts an automatic load of newer posts with no
 * result callback.
 */
package com.pelverix.android.ui.stream;

import com.pelverix.android.feed.LoadSource;
import com.pelverix.android.feed.Stream;

final class StreamFeedListener implements Stream.StreamListener {
    final StreamPostAdapter adapter;

    StreamFeedListener(StreamPostAdapter streamPostAdapter) {
        adapter = streamPostAdapter;
    }

    @Override
    public final void onUpdated() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onCleared() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onRefresh() {
        adapter.feedLoader.loadFuture(LoadSource.AUTOMATIC, null);
    }
}
