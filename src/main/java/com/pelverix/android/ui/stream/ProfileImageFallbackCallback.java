/*
 * Ends the retry that ProfileImageCallback starts with the default player picture: whatever the
 * result, stops the parent's progress drawable and hides the header progress bar.
 */
package com.pelverix.android.ui.stream;

import android.view.View;

import com.pelverix.android.common.ImageLoader;

final class ProfileImageFallbackCallback implements ImageLoader.LoadCallback {
    final ProfileImageCallback parent;

    ProfileImageFallbackCallback(ProfileImageCallback profileImageCallback) {
        parent = profileImageCallback;
    }

    @Override
    public final void onResult(boolean ignored) {
        parent.drawable.stop();
        parent.fragment.profileProgressBar.setVisibility(View.INVISIBLE);
    }
}
