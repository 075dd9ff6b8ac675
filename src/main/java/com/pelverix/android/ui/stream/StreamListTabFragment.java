/*
 * Shows a stream's posts in a ListView and pages in older posts as the user scrolls to the bottom.
 * Subclasses supply the stream and the header view. onCreateView expects the container to hold the
 * list already, wires the adapter, header and loading footer, and starts a first load when the
 * stream is empty. loadingMore and endReached, which the load callbacks set and clear, decide
 * whether a load-more request is sent.
 */
package com.pelverix.android.ui.stream;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.feed.Stream;
import com.pelverix.android.ui.dialogs.TabFragment;

/**
 * Base fragment showing the posts of a stream in a list, loading more posts
 * when the list is scrolled to its bottom.
 */
public abstract class StreamListTabFragment extends TabFragment
        implements AbsListView.OnScrollListener {

    protected ListView listView;
    protected StreamPostAdapter adapter;
    /**
     * Set once a load-more returns no posts; it blocks further load-more requests until a
     * successful initial load clears it.
     */
    boolean endReached = false;

    /**
     * Prevents overlapping load-more requests. TabLoadMoreCallback clears it.
     */
    boolean loadingMore = false;
    /**
     * Last state passed to onScrollStateChanged; load-more fires only while the list is moving.
     */
    private int scrollState;
    ProgressBar loadMoreProgress;

    protected abstract Stream getFeedLoader();
    protected abstract View getHeaderView();
    protected void onRefreshFinished() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is the subclass's inflated root, which must contain the list.
        listView = (ListView) container.findViewById(R.id.np__game_stream_list);
        listView.setOnScrollListener(this);

        adapter = new StreamPostAdapter(
                getActivity(),
                getFeedLoader(),
                new GeneralAdSlot(this, getActivity()));

        RelativeLayout footerView = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.np__widget_game_stream_load_more_footer, null);
        loadMoreProgress = (ProgressBar) footerView.findViewById(R.id.np__game_stream_load_more_progress_bar);
        // Header and footer are added before setAdapter, which older platforms require, and both
        // are marked not selectable.
        listView.addFooterView(footerView, null, false);
        listView.addHeaderView(getHeaderView(), null, false);

        listView.setAdapter(adapter);
        // Only an empty stream triggers the first load; a stream that already holds posts is shown
        // as it is.
        if (adapter.isEmpty()) {
            adapter.loadInitial(new InitialLoadCallback(this));
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!endReached) {
            // case 1: list is not full. Hide the 'loading' footer.
            if (visibleItemCount == totalItemCount) {
                if (null != loadMoreProgress) {
                    loadMoreProgress.setVisibility(View.GONE);
                }
            }
            // case 2: list is full - check if need to bring more items
            else {
                // Example: with 10 posts, first visible 6 and 4 visible rows, 6 + 4 >= 10, so the
                // bottom counts as reached.
                boolean justReachBottom = firstVisibleItem + visibleItemCount >= adapter.getCount();
                if (justReachBottom) {
                    // loadingMore blocks a second request until TabLoadMoreCallback clears it.
                    if (scrollState != SCROLL_STATE_IDLE && !loadingMore) {
                        loadingMore = true;
                        Analytics.logEvent("NPA_STREAM_LOADING_MORE");
                        if (null != loadMoreProgress) {
                            loadMoreProgress.setVisibility(View.VISIBLE);
                        }
                        adapter.loadMore(new TabLoadMoreCallback(this));
                    }
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            view.invalidateViews();
        }

        this.scrollState = scrollState;
    }

    /**
     * Loads newer posts as a user-initiated refresh; RefreshCallback reports back through
     * onRefreshFinished.
     */
    protected final void refreshFeed() {
        adapter.refresh(new RefreshCallback(this));
    }
}
