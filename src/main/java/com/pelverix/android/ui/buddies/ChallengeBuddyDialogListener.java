package com.pelverix.android.ui.buddies;

import com.pelverix.android.ui.credentials.ChallengeDialogs;
import com.pelverix.android.ui.dialogs.DialogResult;

/**
 * Callback for challenge buddy dialog.
 *
 */
final class ChallengeBuddyDialogListener implements ChallengeDialogs.ChallengeDialogCallback {

  // Final members.
  final BuddyStatusCheckListener owner;
  
  // -------------------------------------------------------------------------

  /**
   * Constructor.
   * @param owner the owner.
   */
  ChallengeBuddyDialogListener(final BuddyStatusCheckListener owner) {
    this.owner = owner;
  }

  @Override
  public final void onResult(final int resultCode) {
    // If the user agreed, challenge the buddy
    if (resultCode == DialogResult.ACCEPTED) {
      // Only ACCEPTED sends the challenge; any other result code leaves the buddy alone.
      owner.owner.owner.inviteToChallenge(owner.buddyName);
    }
  }
}
