package com.pelverix.android.ui.stream;

import android.view.View;

import com.pelverix.android.R;
import com.pelverix.android.common.ImageLoader;
import com.pelverix.android.open.ui.NPCircularProgressDrawable;

/**
 * Handles the result of loading the user's profile image into the stream header.
 * On failure, loads the same url again with the default player image as fallback.
 * On success, stops the progress animation and hides the progress bar.
 */

final class ProfileImageCallback implements ImageLoader.LoadCallback {
    final StreamFragment fragment;
    /**
     * Holds the image url despite its name. It is reused for the fallback load.
     */
    final String playerId;
    final NPCircularProgressDrawable drawable;

    ProfileImageCallback(StreamFragment streamFragment, String imageUrl, NPCircularProgressDrawable npCircularProgressDrawable) {
        fragment = streamFragment;
        playerId = imageUrl;
        drawable = npCircularProgressDrawable;
    }

    @Override
    public final void onResult(boolean notDefaultImage) {
        // false means the default image came back, so the same url is loaded again with the
        // default player drawable as fallback. The spinner keeps running until
        // ProfileImageFallbackCallback ends it.
        if (!notDefaultImage) {
            ImageLoader.getInstance().loadWithCallback(
                    playerId,
                    fragment.profileImageView,
                    ImageLoader.ScaleMode.FIT_CENTER,
                    0,
                    R.drawable.np__ic_default_player_profile,
                    false,
                    new ProfileImageFallbackCallback(this));
        } else {
            drawable.stop();
            fragment.profileProgressBar.setVisibility(View.INVISIBLE);
        }
    }
}
