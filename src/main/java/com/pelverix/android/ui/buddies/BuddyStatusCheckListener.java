package com.pelverix.android.ui.buddies;

import com.pelverix.android.account.Backend;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.buddies.BuddyService;
import com.pelverix.android.ui.credentials.ChallengeDialogs;

import java.util.Map;

/**
 * Callback for buddy status fetching.
 *
 */
final class BuddyStatusCheckListener implements BuddyService.StatusMapCallback {

  // Final members.
  final BuddyActionListener owner;
  final String           buddyName;
  
  // -------------------------------------------------------------------------

  /**
   * Constructor.
   * @param owner the owner.
   * @param buddyName the buddy name.
   */
  BuddyStatusCheckListener(final BuddyActionListener owner, final String buddyName) {
    this.owner = owner;
    this.buddyName = buddyName;
  }

  @Override
  public final void onStatuses(final Map<String, BuddyService.RelationStatus> statusMap) {
    BuddyService.RelationStatus status = BuddyService.RelationStatus.UNAVAILABLE;

    // Use the fetched status if there is one
    if (statusMap != null && statusMap.containsKey(buddyName)) {
      // The stored string is used as the status map key, so it must hold the same value that was
      // put in the ID list.
      status = statusMap.get(buddyName);
    }

    // UNAVAILABLE, which is also the default when no status was fetched, leads to adding a buddy;
    // every other status leads to a challenge.
    if (status == BuddyService.RelationStatus.UNAVAILABLE) {
      Analytics.logEvent("NPA_PLAYER_BUDDIES_ADD_BUDDY_PRESSED");
      
      // Signed in users add the buddy directly, others are asked first
      if (Backend.getInstance().getFacade().isSignedIn()) {
        owner.owner.inviteToBuddies(buddyName);
      } else {
        // The dialog listener keeps this object, so the stored string is still at hand after the
        // user answers.
        ChallengeDialogs.showSignUp(ChallengeDialogs.DialogType.ADD_BUDDY, owner.owner, new AddBuddyDialogListener(this));
      }
    } else {
      Analytics.logEvent("NPA_PLAYER_BUDDIES_PLAY_WITH_BUDDY_PRESSED");
      
      // Signed in users challenge the buddy directly, others are asked first
      if (Backend.getInstance().getFacade().isSignedIn()) {
        owner.owner.inviteToChallenge(buddyName);
      } else {
        // The same sign-in check as above, applied here to the challenge dialog.
        ChallengeDialogs.showSignUp(ChallengeDialogs.DialogType.CHALLENGE_BUDDY, owner.owner, new ChallengeBuddyDialogListener(this));
      }
    }
  }
}
