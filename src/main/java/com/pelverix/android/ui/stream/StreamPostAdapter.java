/*
 * Feeds a Stream's post list to a ListView. It reads feedLoader.getPosts() on every call, so
 * counts and items follow the stream's current list. The constructor registers a
 * StreamFeedListener that redraws the list when the stream changes. The load methods map paging,
 * refresh and first load onto the stream's past, future and present loads.
 */
package com.pelverix.android.ui.stream;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelverix.android.R;
import com.pelverix.android.feed.LoadSource;
import com.pelverix.android.feed.Stream;
import com.pelverix.android.feed.TitledPost;

import java.util.List;

/**
 * Adapter on top of a {@link Stream}, which renders its
 * {@link TitledPost} objects.
 */

public final class StreamPostAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    Stream feedLoader;
	private StreamActionsHandler<?> adSlot;
    private Stream.StreamListener listener;

    public StreamPostAdapter(Context context, Stream feedLoader, StreamActionsHandler<?> adSlot) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.feedLoader = feedLoader;
        this.adSlot = adSlot;
        listener = new StreamFeedListener(this);
        // From here on, stream updates, clears and refresh requests reach this adapter through the
        // listener.
        this.feedLoader.addListener(listener);
    }

    /**
     * Returns null for a null list or an out-of-range position, e.g. position 5 when there are 5
     * posts.
     */
    private TitledPost getPost(int position) {
        List<TitledPost> posts = feedLoader.getPosts();
        return (null != posts && position >= 0 && position < posts.size()) ? posts.get(position) : null;
    }

    public final void loadMore(Stream.LoadCallback callback) {
        feedLoader.loadPast(LoadSource.USER_INITIATED, callback);
    }

    public final void refresh(Stream.LoadCallback callback) {
        feedLoader.loadFuture(LoadSource.USER_INITIATED, callback);
    }

    public final void loadInitial(Stream.LoadCallback callback) {
        feedLoader.loadPresent(LoadSource.USER_INITIATED, callback);
    }

    @Override
    public final int getCount() {
        List<TitledPost> posts = feedLoader.getPosts();
        return (null == posts) ? 0 : posts.size();
    }

    @Override
    public final Object getItem(int position) {
        return getPost(position);
    }

    @Override
    public final long getItemId(int position) {
        List<TitledPost> posts = feedLoader.getPosts();
        // Uses the post's local id, or -1 for a position outside the list.
        return (null != posts && position >= 0 && position < posts.size()) ? posts.get(position).getLocalId() : -1;
    }

    @Override
    public final int getItemViewType(int ignored) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        TitledPost post = getPost(position);

        // A recycled view is rebound in place and only a fresh row is inflated; the post may be
        // null, and every row gets the same ad slot and a false flag.
        if (convertView == null) {
            view = PostLayoutBinder.bindPostLayout(
                    inflater.inflate(R.layout.np__layout_gamestream_post, parent, false),
                    post,
                    false,
                    adSlot);
        } else {
            view = PostLayoutBinder.bindPostLayout(convertView, post, false, adSlot);
        }

        return view;
    }

    @Override
    public final int getViewTypeCount() {
        // One row layout serves every post, which matches getItemViewType's constant 0.
        return 1;
    }

    @Override
    public final boolean isEmpty() {
        List<TitledPost> posts = feedLoader.getPosts();
        // A null post list counts as empty, which makes the list tab start its first load.
        return null == posts || posts.isEmpty();
    }
}
