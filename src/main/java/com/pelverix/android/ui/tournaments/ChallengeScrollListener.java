/*
 * Enables pull-to-refresh on the challenges screen only when the list is scrolled fully to its
 * top, so a downward drag mid-list scrolls the list instead of refreshing.
 */
package com.pelverix.android.ui.tournaments;

import android.view.View;
import android.widget.AbsListView;

final class ChallengeScrollListener implements AbsListView.OnScrollListener {
	
	private final ChallengesFragment fragment;
	
	ChallengeScrollListener(@SuppressWarnings("hiding") ChallengesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
		int visibleItemCount, int totalItemCount) {
		// Handle the pull-to-refresh {@link SwipeRefreshLayout}.
		int topRowVerticalPosition = 0;
		if (fragment.list != null && fragment.list.getChildCount() != 0) {
			final View childView = fragment.list.getChildAt(0);
			topRowVerticalPosition = childView.getTop();
		}
		
		// Example: first item visible but its top at -12 px disables refresh; top at 0 enables it.
		// An empty list keeps top 0, so refresh is enabled.
		fragment.refreshLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
	}
}
