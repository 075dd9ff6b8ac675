/*
 * Receives the outcome of a like or unlike request. On success it passes the new liked state and
 * count to the result callback. On failure it shows a no-network message dialog, but only if the
 * fragment is still attached.
 */
package com.pelverix.android.ui.stream;

import android.support.v4.app.Fragment;

import com.pelverix.android.R;
import com.pelverix.android.feed.GeneralStream;
import com.pelverix.android.ui.dialogs.DialogUtils;

final class LikeCallback implements GeneralStream.LikeCallback {
    final StreamActionsHandler handler;
    final StreamActionsHandler.ResultCallback callback;

    LikeCallback(StreamActionsHandler streamActionsHandler, StreamActionsHandler.ResultCallback resultCallback) {
        handler = streamActionsHandler;
        callback = resultCallback;
    }

    @Override
    public final void onFailure() {
        Fragment fragment = handler.getFragment();
        // getFragment returns null once the fragment has been collected or detached, and in that
        // case no dialog is shown.
        if (fragment != null) {
            DialogUtils.showDialog(fragment.getActivity(), 0, R.string.np__string_service_general_no_network_dialog_text_key, 0, 0, null, null);
        }
    }

    @Override
    public final void onSuccess(boolean newLikes, int newLikesCount) {
        callback.onResult(newLikes, newLikesCount);
    }
}
