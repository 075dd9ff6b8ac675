/*
 * Click listener for the likes button that toggles the like. It sends a like when the post is not
 * liked and an unlike when it is.
 */
package com.pelverix.android.ui.stream;

import android.view.View;

final class LikesClickListener implements View.OnClickListener {
    final FooterHolder holder;
    final StreamActionsHandler handler;

    LikesClickListener(FooterHolder footerHolder, StreamActionsHandler streamActionsHandler) {
        holder = footerHolder;
        handler = streamActionsHandler;
    }

    @Override
    public final void onClick(View view) {
        // For example, a liked value of 0 sends like=true, and a liked value of 1 sends
        // like=false.
        handler.handleLike(holder.post, holder.post.getLiked() == 0, new LikeResultHandler(holder));
    }
}
