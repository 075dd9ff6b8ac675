package com.pelverix.android.ui.buddies;

import com.pelverix.android.R;
import com.pelverix.android.buddies.BuddyService;

/**
 * Callback for accepting a buddy request.
 *
 */
final class AcceptResultListener implements BuddyService.ResultCallback {

  // Final members.
  final AcceptRequestListener owner;
  
  // -------------------------------------------------------------------------

  /**
   * Constructor.
   * @param owner the owner.
   */
  AcceptResultListener(final AcceptRequestListener owner) {
    this.owner = owner;
  }

  @Override
  public final void onResult(final boolean succeeded) {
    // Progress is hidden before the reload, and loadBuddies then shows its own progress.
    owner.owner.hideProgress();
    
    if (succeeded) {
      // A reload moves the accepted request into the approved buddies list.
      owner.owner.loadBuddies(false, false);
    } else {
      // Alert connection error
      owner.owner.showMessage(R.string.np__string_service_general_no_network_dialog_text_key);
    }
  }
}
