package com.pelverix.android.ui.buddies;

import com.pelverix.android.R;
import com.pelverix.android.ui.dialogs.DialogResult;
import com.pelverix.android.ui.userprofile.ProfileDialogs;

/**
 * Callback to fetch buddy's profile.
 *
 */
final class BuddyProfileFetchListener implements ProfileDialogs.ProfileDialogCallback {

  // Final members.
  final BuddyClickListener owner;
  
  // -------------------------------------------------------------------------

  /**
   * Constructor.
   * @param owner the owner.
   */
  BuddyProfileFetchListener(final BuddyClickListener owner) {
    this.owner = owner;
  }

  @Override
  public final void onResult(final int resultCode) {
    // Hidden for every result code, so the progress from the click never stays up.
    owner.owner.hideProgress();

    // If failed to fetch the user profile, alert
    if (resultCode == DialogResult.FAILED) {
      // Only FAILED shows a message to the user.
      owner.owner.showMessage(R.string.np__string_service_opponent_profile_status_failed_to_fetch_label_key);
    }
  }
}
