/*
 * Handles the done button of the name-and-photo dialog. It writes the typed name into the profile,
 * shows progress, and sends the profile with the pending avatar or picked file to UserManager,
 * whose result reaches UpdateUserCallback.
 */
package com.pelverix.android.ui.credentials;

import android.view.View;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.profile.UserSettings;

final class NameDoneClickListener implements View.OnClickListener {
    final NameAndPhotoFragment owner;
    final UserSettings.UserDetails profile;
    NameDoneClickListener(NameAndPhotoFragment owner, UserSettings.UserDetails profile) {
        this.owner = owner;
        this.profile = profile;
    }

    @Override
    public final void onClick(View v) {
        Analytics.reportEvent("NPA_REPORT_NAME_AND_PHOTO_DONE_PRESSED");

        // If applyName rejects the name, the update still goes ahead with the profile's previous
        // name.
        owner.applyName(profile);

        // sync the profile with the changed parms
        owner.showProgress(R.string.np__string_service_signup_status_updating_user_label_key);
        UserManager.getInstance().updateProfile(
                profile,
                owner.avatarFile,
                owner.avatar,
                new UpdateUserCallback(owner));
    }
}
