/*
 * Applies a like result to the footer. It stores the new liked flag on the post as 1 or 0, then
 * refreshes the count and the icon.
 */
package com.pelverix.android.ui.stream;

final class LikeResultHandler implements StreamActionsHandler.ResultCallback {
    final FooterHolder holder;

    LikeResultHandler(FooterHolder footerHolder) {
        holder = footerHolder;
    }

    @Override
    public final void onResult(boolean newLiked, int newLikesCount) {
        holder.post.setLiked(newLiked ? 1 : 0);
        holder.updateLikes(newLiked, newLikesCount);
    }
}
