/*
 * Handles the buddy list fetched for UserBuddiesDialog and takes one of three paths. A null list
 * means the fetch failed and shows an OK dialog whose click closes the dialog. An empty list ends
 * the progress, and a non-empty list starts a second request for each buddy's relation status.
 */
package com.pelverix.android.ui.buddies;

import com.pelverix.android.R;
import com.pelverix.android.buddies.BuddyItem;
import com.pelverix.android.buddies.BuddyService;

import java.util.ArrayList;
import java.util.List;

/**
 * Callback for buddies fetching.
 *
 */
final class BuddiesFetchListener implements BuddyService.BuddyListCallback {

  // Final members.
  final UserBuddiesDialog owner;
  
  // -------------------------------------------------------------------------

  /**
   * Constructor.
   * @param owner the owner.
   */
  BuddiesFetchListener(final UserBuddiesDialog owner) {
    this.owner = owner;
  }

  @Override
  public final void onBuddies(final List<BuddyItem> buddyList) {
    if (buddyList == null) {
      // If failed to fetch, alert and close
      owner.showOkDialog(R.string.np__string_service_player_buddies_failed_to_fetch_error_key, new RetryClickListener(this));
      owner.hideProgress();
    } else if (!buddyList.isEmpty()) {

      final ArrayList<String> idList = new ArrayList<String>(buddyList.size());
      for (final BuddyItem buddy : buddyList) {
        idList.add(buddy.getUserId());
      }

      // Progress stays up here; BuddyStatusListener hides it after filling the adapter, and it
      // keeps the list it was given so each status can be paired with its buddy by user ID.
      BuddyService.getInstance().fetchRelationStatuses(idList, new BuddyStatusListener(this, buddyList));
    } else {
      // If no buddies, stop progress
      owner.hideProgress();
    }
  }
}
