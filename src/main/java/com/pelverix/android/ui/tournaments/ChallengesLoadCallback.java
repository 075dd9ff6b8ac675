/*
 * Completes a challenges fetch for ChallengesFragment. On success it replaces the adapter's
 * matches and shows either the list or the empty view; on both outcomes it stops the swipe
 * spinner, clears the fragment's refreshing flag, and hides the progress dialog unless silent.
 */
package com.pelverix.android.ui.tournaments;

import android.view.View;

import java.util.Collection;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.challenge.Holder;
import com.pelverix.android.challenge.MatchListHolder;
import com.pelverix.android.challenge.MatchManager;

final class ChallengesLoadCallback implements MatchManager.MatchCallback {
	
	final ChallengesFragment fragment;
	final boolean silent;
	
	ChallengesLoadCallback(@SuppressWarnings("hiding") ChallengesFragment fragment, @SuppressWarnings("hiding") boolean silent) {
		this.fragment = fragment;
		this.silent = silent;
	}

	@Override
	public final void onSuccess(Holder object) {
		// A null holder leaves the adapter empty, which then shows the empty view.
		final MatchListHolder matchesHolder = (MatchListHolder)object;								
		
		fragment.adapter.clear();
		if (matchesHolder != null) {
			fragment.adapter.addAll((Collection)matchesHolder.getValue());
		}
		
		if (fragment.adapter.getCount() == 0) {
			fragment.list.setVisibility(View.INVISIBLE);
			fragment.emptyView.setVisibility(View.VISIBLE);
			Analytics.logEvent("NPA_CHALLENGES_EMPTY_VIEW_DISPLAYED");
		} else {
			fragment.list.setVisibility(View.VISIBLE);
			fragment.emptyView.setVisibility(View.INVISIBLE);
		}
		
		fragment.refreshLayout.setRefreshing(false);
		// Clearing the flag on both outcomes lets the next refresh proceed; a failure keeps the
		// previous rows.
		fragment.refreshing = false;
		if (!silent) {
			fragment.hideProgress();
		}
	}

	@Override
	public final void onFailure() {
		fragment.refreshLayout.setRefreshing(false);
		fragment.refreshing = false;
		if (!silent) {
			fragment.hideProgress();
		}
	}			
}
