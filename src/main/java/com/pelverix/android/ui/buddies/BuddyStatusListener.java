package com.pelverix.android.ui.buddies;

import com.pelverix.android.buddies.BuddyItem;
import com.pelverix.android.buddies.BuddyService;
import com.pelverix.android.profile.UserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Callback for buddy status fetching.
 *
 */
final class BuddyStatusListener implements BuddyService.StatusMapCallback {

  // Final members.
  final BuddiesFetchListener owner;
  final List              buddyList;
  
  // -------------------------------------------------------------------------

  /**
   * Constructor.
   * @param owner the owner.
   * @param buddyList the buddy list.
   */
  BuddyStatusListener(final BuddiesFetchListener owner, final List buddyList) {
    this.owner = owner;
    this.buddyList = buddyList;
  }

  @Override
  public final void onStatuses(final Map<String, BuddyService.RelationStatus> statusMap) {
    final ArrayList<BuddyListItem> itemList = new ArrayList<BuddyListItem>();
    // Assumes a user profile is loaded; a missing profile or ID would throw here before any item
    // is built.
    final String currentUserId = UserManager.getInstance().getUserProfile().userDetails.userId;

    // The raw list is cast back to BuddyItem, so the constructor must always receive the list
    // built by BuddiesFetchListener.
    for (final BuddyItem buddy : (List<BuddyItem>) buddyList) {
      BuddyService.RelationStatus status = BuddyService.RelationStatus.UNAVAILABLE;
      final String userId = buddy.getUserId();
      // IDs are compared ignoring case, so the current user is matched even if the two sources
      // differ in letter case.
      final boolean isSelf = currentUserId.equalsIgnoreCase(userId);

      // Use the fetched status, except for the current user
      if (!isSelf && statusMap != null && statusMap.containsKey(userId)) {
        // A null map or a missing ID leaves the status UNAVAILABLE, and the current user is always
        // UNAVAILABLE whatever the map says.
        status = statusMap.get(userId);
      }

      final StatusBuddyItem item = new StatusBuddyItem(buddy, status, isSelf, owner.owner.buddyListener);
      itemList.add(item);
    }

    // Replace all previous items and stop progress
    owner.owner.adapter.replaceAll(itemList);
    // Progress is hidden only after the adapter holds the full new list.
    owner.owner.hideProgress();
  }
}
