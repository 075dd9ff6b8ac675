/*
 * Handles the back button of the user-buddies dialog by logging the cancel event and then closing
 * the dialog.
 */
package com.pelverix.android.ui.buddies;

import android.view.View;

import com.pelverix.android.analytics.Analytics;

final class UserBuddiesBackListener implements View.OnClickListener {
    final UserBuddiesDialog dialog;

    UserBuddiesBackListener(UserBuddiesDialog dlg) {
        dialog = dlg;
    }

    @Override
    public final void onClick(View view) {
        Analytics.logEvent("NPA_PLAYER_BUDDIES_CANCELLED");
        dialog.closeDialog();
    }
}
