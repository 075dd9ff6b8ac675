/*
 * Click listener for the action button in a stream row's footer. On a tap it asks the shared
 * handler to run one specific post action.
 */
package com.pelverix.android.ui.stream;

import android.view.View;

import com.pelverix.android.feed.PostAction;
import com.pelverix.android.ui.stream.StreamCallbacks.StreamClickCallback;

final class ActionClickListener implements View.OnClickListener {
    final FooterHolder holder;
    final StreamActionsHandler handler;
    final PostAction action;
    final StreamClickCallback callback;

    ActionClickListener(FooterHolder footerHolder, StreamActionsHandler streamActionsHandler, PostAction action2, StreamClickCallback streamClickCallback) {
        holder = footerHolder;
        handler = streamActionsHandler;
        action = action2;
        callback = streamClickCallback;
    }

    @Override
    public final void onClick(View view) {
        // The post is read from the holder when the click happens, not when the listener is built,
        // so it always uses the post that the footer was last bound to.
        handler.handleAction(holder.post, action, callback);
    }
}
