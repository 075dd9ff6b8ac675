/*
 * Handles accepting an incoming buddy request on the buddies tab. It logs the tap, covers the
 * fragment with an updating progress indicator and asks BuddyService to approve the request.
 * AcceptResultListener then hides that indicator and either reloads the list or shows a network
 * error.
 */
package com.pelverix.android.ui.buddies;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.buddies.BuddyService;

/**
 * Listener for accepting a buddy request item.
 *
 */
final class AcceptRequestListener implements OnBuddySelectedListener {

  // Final members.
  final BuddiesFragment owner;
  
  // -------------------------------------------------------------------------

  /**
   * Constructor.
   * @param owner the owner.
   */
  AcceptRequestListener(final BuddiesFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void onBuddySelected(final String userId) {
    Analytics.logEvent("NPA_BUDDIES_ACCEPT_REQUEST");
    
    owner.showProgress(R.string.np__string_service_status_updating_label_key);
    
    BuddyService.getInstance().approveRequest(userId, new AcceptResultListener(this));
  }
}
