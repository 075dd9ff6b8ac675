/*
 * Opens the profile of the buddy whose row was tapped in the user-buddies dialog. It logs the tap,
 * finds the row position from the view, shows a loading indicator, then asks ProfileDialogs to
 * show that StatusBuddyItem's profile with a ProfileFetchListener.
 */
package com.pelverix.android.ui.buddies;

import android.view.View;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.ui.userprofile.ProfileDialogs;

final class UserBuddyInfoListener implements View.OnClickListener {
    final UserBuddiesDialog dialog;

    UserBuddyInfoListener(UserBuddiesDialog dlg) {
        dialog = dlg;
    }

    @Override
    public final void onClick(View view) {
        Analytics.logEvent("NPA_PLAYER_BUDDIES_INFO_PRESSED");
        int position = dialog.buddiesList.getPositionForView(view);
        dialog.showProgress(R.string.np__string_service_status_loading_label_key);
        ProfileDialogs.show(((StatusBuddyItem) dialog.adapter.getItem(position)).getId(),
                                   dialog, new ProfileFetchListener(this));
    }
}
