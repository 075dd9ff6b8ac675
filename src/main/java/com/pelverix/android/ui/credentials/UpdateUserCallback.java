/*
 * Receives the result of the profile update started from the name-and-photo dialog.
 */
package com.pelverix.android.ui.credentials;

import com.pelverix.android.R;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.profile.UserSettings;

final class UpdateUserCallback implements UserManager.ProfileUpdateCallback {
    final NameAndPhotoFragment owner;
    UpdateUserCallback(NameAndPhotoFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onUpdateFailed() {
        // Progress is hidden on both outcomes. A failure keeps the dialog open with an error
        // message, while success closes it.
        owner.hideProgress();
        owner.showMessage(
                R.string.np__string_service_signup_status_updating_user_failed_label_key);
    }

    @Override
    public final void onUpdated(UserSettings.UserDetails userProfile) {
        owner.hideProgress();
        owner.closeDialog();
    }
}
