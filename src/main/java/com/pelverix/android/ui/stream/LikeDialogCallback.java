/*
 * Receives the result of the sign-up dialog that appears when a signed-out user taps like. On a
 * positive result it sends the like or unlike that the user asked for.
 */
package com.pelverix.android.ui.stream;

import com.pelverix.android.feed.GeneralStream;
import com.pelverix.android.feed.Post;
import com.pelverix.android.ui.credentials.ChallengeDialogs;
import com.pelverix.android.ui.dialogs.DialogResult;

final class LikeDialogCallback implements ChallengeDialogs.ChallengeDialogCallback {
    final StreamActionsHandler handler;
    final Post post;
    final boolean like;
    final GeneralStream.LikeCallback callback;

    LikeDialogCallback(StreamActionsHandler streamActionsHandler, Post post, boolean like, GeneralStream.LikeCallback likeCallback) {
        handler = streamActionsHandler;
        this.post = post;
        this.like = like;
        callback = likeCallback;
    }

    @Override
    public final void onResult(int resultCode) {
        if (resultCode == DialogResult.POSITIVE) {
            // The LikeCallback created in handleLike is passed on here, so the footer still
            // updates when this delayed request returns.
            StreamActionsHandler.sendLike(post, like, callback);
        }
    }
}
