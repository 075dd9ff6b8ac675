package com.pelverix.android.ui.buddies;

import com.pelverix.android.account.Backend;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.ui.credentials.ChallengeDialogs;

/**
 * Listener for pressing the play button on a buddy item.
 *
 */
final class PlayBuddyListener implements OnBuddySelectedListener {

  // Final members.
  final BuddiesFragment owner;
  
  // -------------------------------------------------------------------------

  /**
   * Constructor.
   * @param owner the owner.
   */
  PlayBuddyListener(final BuddiesFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void onBuddySelected(final String userId) {
    Analytics.logEvent("NPA_BUDDIES_PLAY_WITH_BUDDY");
    
    // Signed-in users skip the confirmation dialog and are invited at once.
    if (Backend.getInstance().getFacade().isSignedIn()) {
      // Signed in users invite the buddy directly
      owner.inviteBuddy(userId);
    } else {
      // The user ID is kept in the callback, so the right buddy is invited after the dialog
      // closes.
      ChallengeDialogs.showSignUp(ChallengeDialogs.DialogType.CHALLENGE_BUDDY, owner, new ChallengePlayListener(this, userId));
    }
  }
}
