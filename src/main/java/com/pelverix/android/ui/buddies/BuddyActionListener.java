package com.pelverix.android.ui.buddies;

import com.pelverix.android.buddies.BuddyService;

import java.util.ArrayList;

/**
 * Listener for the button of a buddy item; fetches the buddy's status first.
 *
 */
final class BuddyActionListener implements OnBuddySelectedListener {

  // Final members.
  final UserBuddiesDialog owner;
  
  // -------------------------------------------------------------------------

  /**
   * Constructor.
   * @param owner the owner.
   */
  BuddyActionListener(final UserBuddiesDialog owner) {
    this.owner = owner;
  }

  @Override
  public final void onBuddySelected(final String userId) {
    // A one-element list is built because the status service takes a list of IDs, even for a
    // single buddy.
    final ArrayList<String> idList = new ArrayList<String>();
    idList.add(userId);
    
    // The action is decided only once the fresh status comes back, in BuddyStatusCheckListener.
    BuddyService.getInstance().fetchRelationStatuses(idList, new BuddyStatusCheckListener(this, userId));
  }
}
