/*
 * Click listener for the header title. It logs two tap events, then runs the post's image actions,
 * which is the same list the picture uses. Tapping the title and tapping the picture therefore
 * start the same action, and the stream callback is passed through.
 */
package com.pelverix.android.ui.stream;

import android.view.View;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.feed.Post;
import com.pelverix.android.ui.stream.StreamCallbacks.StreamClickCallback;

final class HeaderTitleClickListener implements View.OnClickListener {
    final HeaderHolder holder;
    final StreamActionsHandler handler;
    final Post post;
    final StreamClickCallback callback;

    HeaderTitleClickListener(HeaderHolder headerHolder, StreamActionsHandler actionsHandler, Post post2, StreamClickCallback clickCallback) {
        holder = headerHolder;
        handler = actionsHandler;
        post = post2;
        callback = clickCallback;
    }

    @Override
    public final void onClick(View view) {
        Analytics.logEvent("NPA_STREAM_TAP_HEADER");
        Analytics.logEvent("NPA_STREAM_TAP_HEADER_TITLE");
        handler.handleActions(post, post.getImageActions(), callback);
    }
}
