package com.pelverix.android.ui.buddies;

import com.pelverix.android.R;
import com.pelverix.android.ui.dialogs.DialogResult;
import com.pelverix.android.ui.userprofile.ProfileDialogs;

/**
 * Callback for profile fetching.
 *
 */
final class ProfileFetchListener implements ProfileDialogs.ProfileDialogCallback {

  // Final members.
  final UserBuddyInfoListener owner;
  
  // -------------------------------------------------------------------------

  /**
   * Constructor.
   * @param owner the owner.
   */
  ProfileFetchListener(final UserBuddyInfoListener owner) {
    this.owner = owner;
  }

  @Override
  public final void onResult(final int resultCode) {
    // Progress is hidden for every result code, so the spinner shown before the fetch never stays
    // up on success or failure.
    owner.dialog.hideProgress();

    // If failed to fetch the user profile, alert
    if (resultCode == DialogResult.FAILED) {
      // Only FAILED shows a message; any other result code closes the progress quietly.
      owner.dialog.showMessage(R.string.np__string_service_opponent_profile_status_failed_to_fetch_label_key);
    }
  }
}
