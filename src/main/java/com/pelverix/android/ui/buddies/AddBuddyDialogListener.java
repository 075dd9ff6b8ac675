package com.pelverix.android.ui.buddies;

import com.pelverix.android.ui.credentials.ChallengeDialogs;
import com.pelverix.android.ui.dialogs.DialogResult;

/**
 * Callback for add buddy dialog.
 *
 */
final class AddBuddyDialogListener implements ChallengeDialogs.ChallengeDialogCallback {

  // Final members.
  final BuddyStatusCheckListener owner;
  
  // -------------------------------------------------------------------------

  /**
   * Constructor.
   * @param owner the owner.
   */
  AddBuddyDialogListener(final BuddyStatusCheckListener owner) {
    this.owner = owner;
  }

  @Override
  public final void onResult(final int resultCode) {
    // If the user agreed, add the buddy
    if (resultCode == DialogResult.ACCEPTED) {
      // Only ACCEPTED triggers the add; a declined or cancelled dialog does nothing.
      owner.owner.owner.inviteToBuddies(owner.buddyName);
    }
  }
}
