/*
 * Receives the outcome of an add-buddy call made from UserBuddiesDialog. On success the dialog
 * reloads its whole buddy list so the new entry appears; on failure it shows the failed-to-add
 * message and the list is left as it was.
 */
package com.pelverix.android.ui.buddies;

import com.pelverix.android.R;
import com.pelverix.android.buddies.BuddyService;

/**
 * Callback for adding buddy.
 *
 */
final class AddBuddyResultListener implements BuddyService.ResultCallback {

  // Final members.
  final UserBuddiesDialog owner;
  
  // -------------------------------------------------------------------------

  /**
   * Constructor.
   * @param owner the owner.
   */
  AddBuddyResultListener(final UserBuddiesDialog owner) {
    this.owner = owner;
  }

  @Override
  public final void onResult(final boolean succeeded) {
    if (succeeded) {
      owner.loadBuddies();
    } else {
      owner.showMessage(R.string.np__string_service_player_buddies_failed_to_add_buddy_error_key);
    }
  }
}
