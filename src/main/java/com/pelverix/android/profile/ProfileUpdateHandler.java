/*
 * Completes an updateProfile call from UserManager. On success it settles which image URL the
 * edited UserDetails should carry, installs that object as the current profile if settings still
 * exist, clears its sync network name, notifies the caller and posts a ProfileChangedEvent; on
 * failure it only logs and notifies the caller, leaving the stored profile untouched.
 */
package com.pelverix.android.profile;

import com.pelverix.android.api.ApiCallback;
import com.pelverix.android.api.Response;
import com.pelverix.android.event.ProfileChangedEvent;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.profile.UserManager.ProfileUpdateCallback;
import com.pelverix.android.profile.UserSettings.UserDetails;
import com.pelverix.android.ui.credentials.ImageSource;

import java.io.File;

final class ProfileUpdateHandler extends ApiCallback {
        final UserManager manager;
        final ImageSource imageSource;
        final File imageFile;
        final UserDetails userDetails;
        final String imageUrl;
        final ProfileUpdateCallback callback;

        ProfileUpdateHandler(final UserManager manager, final ImageSource imageSource, final File imageFile, final UserDetails userDetails, final String imageUrl, final ProfileUpdateCallback callback) {
            this.manager = manager;
            this.imageSource = imageSource;
            this.imageFile = imageFile;
            this.userDetails = userDetails;
            this.imageUrl = imageUrl;
            this.callback = callback;
        }

        @Override
        public final void onFailure(final Throwable error, final String content, final Integer code) {
            NPLog.e("User profile update failed");
            if (callback != null) {
                callback.onUpdateFailed();
            }
        }

        @Override
        public final void onSuccess(final Response response) {
            NPLog.d("User profile updated successfully");
            // No new image: imageUrl holds the URL current before the update, so the old picture
            // is kept.
            if (imageSource == null && imageFile == null) {
                userDetails.imageUrl = imageUrl;
            }
            else if (imageSource != null) {
                // A chosen image source wins even when a file was also given; its getUrl is
                // stored, although updateProfile sent its label.
                userDetails.imageUrl = imageSource.getUrl();
            }
            else if (imageFile != null && response != null) {
                // An uploaded file takes the URL the server reports, falling back to the previous
                // URL when the response has no imageUrl.
                final String responseImageUrl = response.optString("imageUrl", imageUrl);
                userDetails.imageUrl = responseImageUrl;
            }
            else {
                // Reached only for a file with a null response; the previous URL is kept.
                userDetails.imageUrl = imageUrl;
            }

            // Settings may have been cleared, e.g. by sign-out, before this response arrived.
            if (manager.userSettings != null) {
                // The very object passed to updateProfile becomes the stored profile, so later
                // edits to it show up in the settings.
                manager.userSettings.userDetails = userDetails;
            }

            if (userDetails.getSyncNetworkName() != null) {
                userDetails.clearSyncNetworkName();
            }

            if (callback != null) {
                callback.onUpdated(userDetails);
            }
            // Posted even when settings were cleared and nothing was stored.
            de.greenrobot.event.EventBus.getDefault().post(new ProfileChangedEvent());
        }
    }
