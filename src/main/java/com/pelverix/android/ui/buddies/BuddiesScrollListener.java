package com.pelverix.android.ui.buddies;

import android.widget.AbsListView;

/**
 * Listener for list scroll events, used to manipulate views and state while scrolling buddies.
 *
 */
final class BuddiesScrollListener implements AbsListView.OnScrollListener {

  // Final members.
  final BuddiesFragment owner;
  
  // -------------------------------------------------------------------------

  /**
   * Constructor.
   * @param owner the owner.
   */
  BuddiesScrollListener(final BuddiesFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
    
  }

  @Override
  public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
    // Get the current top coordinate
    final int top = (owner.buddiesList == null || owner.buddiesList.getChildCount() == 0) ? 0
        : owner.buddiesList.getChildAt(0).getTop();
    
    // Only allow pull to refresh when the list is scrolled to the top
    owner.swipeRefresh.setEnabled(firstVisibleItem == 0 && top >= 0);
  }
}
