/*
 * Click listener for a post's picture. It logs a tap event, then has the handler try the post's
 * image actions in order until one of them is handled.
 */
package com.pelverix.android.ui.stream;

import android.view.View;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.feed.Post;
import com.pelverix.android.ui.stream.StreamCallbacks.StreamClickCallback;

final class ContentClickListener implements View.OnClickListener {
    final ContentHolder holder;
    final StreamActionsHandler handler;
    final Post post;
    final StreamClickCallback callback;

    ContentClickListener(ContentHolder contentHolder, StreamActionsHandler streamActionsHandler, Post post2, StreamClickCallback streamClickCallback) {
        holder = contentHolder;
        handler = streamActionsHandler;
        post = post2;
        callback = streamClickCallback;
    }

    @Override
    public final void onClick(View view) {
        Analytics.logEvent("NPA_STREAM_TAP_EVENT");
        // The stream callback is passed on, so that an opened post-details dialog can report the
        // updated item to the stream when that dialog is dismissed.
        handler.handleActions(post, post.getImageActions(), callback);
    }
}
