package com.pelverix.android.ui.buddies;

import android.view.View;

/**
 * Click listener that closes the buddies dialog after a failed fetch.
 *
 */
final class RetryClickListener implements View.OnClickListener {

  // Final members.
  final BuddiesFetchListener owner;
  
  // -------------------------------------------------------------------------

  /**
   * Constructor.
   * @param owner the owner.
   */
  RetryClickListener(final BuddiesFetchListener owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View v) {
    // Despite its name, this click only closes the buddies dialog through the fetch listener's
    // owner; nothing is fetched again.
    owner.owner.closeDialog();
  }
}
