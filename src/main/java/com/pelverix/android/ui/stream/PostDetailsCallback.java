/*
 * Receives the fetched details of a post for the open-post-details action. Both outcomes first
 * dismiss the progress dialog that was opened before the fetch. On success it opens a full-page
 * story dialog through the hosting fragment, and when that dialog is dismissed the post is passed
 * to the stream callback. On failure it shows a message dialog saying the details could not be
 * fetched.
 */
package com.pelverix.android.ui.stream;

import android.support.v4.app.Fragment;

import com.pelverix.android.R;
import com.pelverix.android.feed.GamePost;
import com.pelverix.android.feed.GeneralStream;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.ui.dialogs.DialogHost;
import com.pelverix.android.ui.dialogs.DialogUtils;
import com.pelverix.android.ui.dialogs.FullscreenProgressDialog;

final class PostDetailsCallback implements GeneralStream.PostDetailsCallback {
    final StreamActionsHandler handler;
    final FullscreenProgressDialog progress;
    /**
     * Read by PostDetailsDialogCallback through this object when the story dialog closes. It may
     * be null, for example when the action came through the handleAction overload that takes no
     * callback.
     */
    final StreamCallbacks.StreamClickCallback callback;

    PostDetailsCallback(StreamActionsHandler streamActionsHandler, FullscreenProgressDialog fullscreenProgressDialog, StreamCallbacks.StreamClickCallback streamClickCallback) {
        handler = streamActionsHandler;
        progress = fullscreenProgressDialog;
        callback = streamClickCallback;
    }

    @Override
    public final void onFailure() {
        NPLog.e("Failed to fetch post details");
        // The progress dialog may be null, so both paths check before dismissing it.
        if (progress != null) {
            progress.dismiss();
        }
        Fragment fragment = handler.getFragment();
        if (fragment != null) {
            DialogUtils.showDialog(fragment.getActivity(), 0, R.string.np__string_service_full_story_status_failed_to_fetch_post_details_label_key, 0, 0, null, null);
        }
    }

    @Override
    public final void onSuccess(final GamePost gamePost) {
        if (progress != null) {
            progress.dismiss();
        }

        final Fragment fragment = handler.getFragment();
        // Skipped when the fragment is no longer attached, so no story dialog is opened in that
        // case.
        if (fragment != null) {
            final FullPageStoryDialog streamPostDetailsDialog = new FullPageStoryDialog();
            streamPostDetailsDialog.setStory(gamePost);
            ((DialogHost) fragment).openDialog(streamPostDetailsDialog, streamPostDetailsDialog.getTag(), new PostDetailsDialogCallback(this, gamePost));
        }
    }
}
