package com.pelverix.android.ui.buddies;

import android.view.View;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.ui.userprofile.ProfileDialogs;

/**
 * The buddy item click listener.
 *
 */
final class BuddyClickListener implements View.OnClickListener {

  // Final members.
  final BuddiesFragment owner;
  
  // -------------------------------------------------------------------------

  /**
   * Constructor.
   * @param owner the owner.
   */
  BuddyClickListener(final BuddiesFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(final View v) {
    Analytics.logEvent("NPA_BUDDIES_TAPPED_BUDDY");
    
    // Get the selected item
    final int clickedPos = owner.buddiesList.getPositionForView(v);
    
    // Fetch the buddy's profile and show the profile dialog
    owner.showProgress(R.string.np__string_service_status_loading_label_key);
    // Progress is shown before the profile dialog opens; BuddyProfileFetchListener hides it once
    // the fetch ends.
    ProfileDialogs.show(owner.adapter.getItem(clickedPos).getId(), owner, new BuddyProfileFetchListener(this));
  }
}
