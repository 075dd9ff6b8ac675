/*
 * Ends a profile fetch started by BuddyResultClickListener. The loading indicator is hidden for
 * every result, and a FAILURE result also shows the failed-to-fetch message on the search dialog.
 */
package com.pelverix.android.ui.buddies;

import com.pelverix.android.R;
import com.pelverix.android.ui.dialogs.DialogResult;
import com.pelverix.android.ui.userprofile.ProfileDialogs;

final class ProfileFetchCallback implements ProfileDialogs.ProfileDialogCallback {
    final BuddyResultClickListener parent;

    ProfileFetchCallback(BuddyResultClickListener prt) {
        parent = prt;
    }

    @Override
    public final void onResult(int result) {
        parent.dialog.hideProgress();
        if (result == DialogResult.FAILURE) {
            parent.dialog.showMessage(R.string.np__string_service_opponent_profile_status_failed_to_fetch_label_key);
        }
    }
}
