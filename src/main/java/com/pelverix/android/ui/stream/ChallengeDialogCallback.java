/*
 * Receives the result of the sign-up dialog that appears when a signed-out user taps a challenge
 * action, and sends the challenge invite for the post's author only if the user confirmed.
 */
package com.pelverix.android.ui.stream;

import com.pelverix.android.feed.Post;
import com.pelverix.android.ui.credentials.ChallengeDialogs;
import com.pelverix.android.ui.dialogs.DialogResult;

final class ChallengeDialogCallback implements ChallengeDialogs.ChallengeDialogCallback {
    final StreamActionsHandler handler;
    final Post post;

    ChallengeDialogCallback(StreamActionsHandler streamActionsHandler, Post post) {
        handler = streamActionsHandler;
        this.post = post;
    }

    @Override
    public final void onResult(int resultCode) {
        // Any other result code sends no invite.
        if (resultCode == DialogResult.POSITIVE) {
            handler.sendInvite(post.getUserId(), post.getType(), post.getId());
        }
    }
}
