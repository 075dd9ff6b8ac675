package com.pelverix.android.ui.tournaments;

import com.pelverix.android.R;
import com.pelverix.android.ui.dialogs.DialogResult;
import com.pelverix.android.ui.userprofile.ProfileDialogs;

/**
 * A callback to execute when loading the user profile finished.
 */
final class ProfileLoadListener implements ProfileDialogs.ProfileDialogCallback {

    /**
     * Callback which is processing player item click.
     */
    final PlayerItemClickListener clickListener;

    /**
     * Creates a new callback.
     *
     * @param clickListener Callback which is processing player item click.
     */
    ProfileLoadListener(final PlayerItemClickListener clickListener) {

        this.clickListener = clickListener;
    }

    @Override
    public final void onResult(final int result) {

        // Loading is hidden on every result, success or failure, undoing the showLoading from the
        // click.
        clickListener.screen.hideProgress();

        // Only FAILED shows an error; any other result just ends the loading state.
        if (result == DialogResult.FAILED) {

            clickListener.screen.showMessage(R.string.np__string_service_opponent_profile_status_failed_to_fetch_label_key);
        }
    }
}
