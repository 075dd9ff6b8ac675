/*
 * Ends the loading state started by SurroundingPlayerClickListener once the profile dialog
 * reports. On FAILURE it shows the general no-network message rather than the failed-to-fetch text
 * used for the top list.
 */
package com.pelverix.android.ui.leaderboard;

import com.pelverix.android.R;
import com.pelverix.android.ui.dialogs.DialogResult;
import com.pelverix.android.ui.userprofile.ProfileDialogs;

final class SurroundingProfileCallback implements ProfileDialogs.ProfileDialogCallback {
    final SurroundingPlayerClickListener parent;

    SurroundingProfileCallback(final SurroundingPlayerClickListener listener) {
        this.parent = listener;
    }
    
    @Override
    public void onResult(final int status) {
        // Progress is hidden for every status before the failure check.
        this.parent.parent.hideProgress();
        if(status == DialogResult.FAILURE) {
            this.parent.parent.showMessage(R.string.np__string_service_general_no_network_dialog_text_key);
        }
    }
}
