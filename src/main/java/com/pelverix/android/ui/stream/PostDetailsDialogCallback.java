/*
 * Runs when the full-page story dialog is dismissed. If a stream callback was given, it passes the
 * fetched post to that callback's onItemUpdated.
 */
package com.pelverix.android.ui.stream;

import com.pelverix.android.feed.GamePost;
import com.pelverix.android.ui.dialogs.DialogHost;

final class PostDetailsDialogCallback implements DialogHost.DismissListener {
    final PostDetailsCallback parent;
    final GamePost gamePost;

    PostDetailsDialogCallback(PostDetailsCallback callback, GamePost gamePost2) {
        parent = callback;
        gamePost = gamePost2;
    }

    @Override
    public final void onDismissed() {
        if (parent.callback != null) {
            parent.callback.onItemUpdated(gamePost);
        }
    }
}
