package com.pelverix.android.ui.buddies;

import com.pelverix.android.ui.credentials.ChallengeDialogs;
import com.pelverix.android.ui.dialogs.DialogResult;

/**
 * Callback for challenge play dialog.
 *
 */
final class ChallengePlayListener implements ChallengeDialogs.ChallengeDialogCallback {

  // Final members.
  final PlayBuddyListener owner;
  final String          userId;
  
  // -------------------------------------------------------------------------

  /**
   * Constructor.
   * @param owner the owner.
   * @param userId the user ID.
   */
  ChallengePlayListener(final PlayBuddyListener owner, final String userId) {
    this.owner = owner;
    this.userId = userId;
  }

  @Override
  public final void onResult(final int resultCode) {
    // If the user agreed, invite the buddy
    if (resultCode == DialogResult.ACCEPTED) {
      owner.owner.inviteBuddy(userId);
    }
  }
}
