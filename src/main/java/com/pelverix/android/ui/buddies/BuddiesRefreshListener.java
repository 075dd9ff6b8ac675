package com.pelverix.android.ui.buddies;

import com.pelverix.android.buddies.BuddyModel;
import com.pelverix.android.buddies.BuddyService;

/**
 * Callback to refresh the buddy list.
 *
 */
final class BuddiesRefreshListener implements BuddyService.FetchListener {

  // Final members.
  final BuddiesFragment owner;
  final boolean       silent;
  
  // -------------------------------------------------------------------------

  /**
   * Constructor.
   * @param owner the owner.
   * @param refresh if started by pull to refresh.
   */
  BuddiesRefreshListener(final BuddiesFragment owner, final boolean refresh) {
    this.owner = owner;
    this.silent = refresh;
  }
  
  @Override
  public final void onResult(final boolean success) {
    // On failure the current items are kept as they are, while the state below is reset in both
    // cases.
    if (success) {
      final BuddyModel model = BuddyService.getInstance().getModel();
      owner.updateBuddies(model);
    }

    // The spinner stop and the flag reset both run on success and failure, otherwise later loads
    // would be blocked forever.
    owner.swipeRefresh.setRefreshing(false);
    
    owner.refreshing = false;
    if (!silent) {
      owner.hideProgress();
    }
  }
}
