/*
 * Receives the result of showing a poster's profile. It first dismisses the progress dialog opened
 * by showProfile, if there is one. Only an ERROR result then shows a failed-to-fetch message
 * dialog, and only while the fragment is still attached.
 */
package com.pelverix.android.ui.stream;

import android.support.v4.app.Fragment;

import com.pelverix.android.R;
import com.pelverix.android.ui.dialogs.DialogResult;
import com.pelverix.android.ui.dialogs.DialogUtils;
import com.pelverix.android.ui.dialogs.FullscreenProgressDialog;
import com.pelverix.android.ui.userprofile.ProfileDialogs;

final class ProfileFetchCallback implements ProfileDialogs.ProfileDialogCallback {
    final StreamActionsHandler handler;
    final FullscreenProgressDialog progress;

    ProfileFetchCallback(StreamActionsHandler streamActionsHandler, FullscreenProgressDialog fullscreenProgressDialog) {
        handler = streamActionsHandler;
        progress = fullscreenProgressDialog;
    }

    @Override
    public final void onResult(int resultCode) {
        if (progress != null) {
            progress.dismiss();
        }
        // Every other result code ends with just the dismissal.
        if (resultCode == DialogResult.ERROR) {
            Fragment fragment = handler.getFragment();
            if (fragment != null) {
                DialogUtils.showDialog(fragment.getActivity(), 0, R.string.np__string_service_opponent_profile_status_failed_to_fetch_label_key, 0, 0, null, null);
            }
        }
    }
}
