/*
 * Ends the loading state started by PlayerClickListener once the profile dialog reports a result,
 * and shows a failed-to-fetch message on FAILURE.
 */
package com.pelverix.android.ui.leaderboard;

import com.pelverix.android.R;
import com.pelverix.android.ui.dialogs.DialogResult;
import com.pelverix.android.ui.userprofile.ProfileDialogs;

final class PlayerProfileCallback implements ProfileDialogs.ProfileDialogCallback {
    final PlayerClickListener listener;

    PlayerProfileCallback(final PlayerClickListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onResult(final int status) {
        // Progress is hidden for every status, not only for success or failure.
        this.listener.parent.hideProgress();
        if(status == DialogResult.FAILURE) {
            this.listener.parent.showMessage(R.string.np__string_service_opponent_profile_status_failed_to_fetch_label_key);
        }
    }
}
