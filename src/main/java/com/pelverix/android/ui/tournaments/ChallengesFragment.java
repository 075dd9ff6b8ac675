/*
 * Shows the user's challenges in a swipe-to-refresh list with an empty-state view and an
 * invite-friends action. refresh starts a MatchManager fetch guarded by the refreshing flag, and
 * ChallengesLoadCallback fills the adapter, switches between the list and the empty view, and
 * clears the flag and spinners. Row taps, long presses and scrolling are handled by separate
 * listener classes reading the package-visible fields. When opened with the Results screen type,
 * the fragment immediately pushes an ActiveResultsFragment for the passed game.
 */
package com.pelverix.android.ui.tournaments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.challenge.MatchManager;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.model.TournamentGame;
import com.pelverix.android.ui.dialogs.TabFragment;
import com.pelverix.android.ui.invite.InviteFriendsFragment;

public final class ChallengesFragment extends TabFragment implements SwipeRefreshLayout.OnRefreshListener {
	
	public enum ScreenType {
		Default,
		Results
	}
	
	ListView list;
	ChallengesListAdapter adapter;
	View emptyView;
	SwipeRefreshLayout refreshLayout;
	
	/**
	 * True while a fetch is in flight; set by refresh and cleared by ChallengesLoadCallback, so
	 * overlapping requests are dropped rather than queued.
	 */
	boolean refreshing = false;	
	
	/**
	 * Writes into and returns the caller's bundle; a null screen type or game is simply omitted,
	 * which leaves the default screen.
	 */
	public static Bundle newArguments(ScreenType screenType, TournamentGame game, Bundle argumentsBundle) {
		if (screenType != null) {
			argumentsBundle.putSerializable("screen_type", screenType);
		}
		
		if (game != null) {
			argumentsBundle.putSerializable("tournamentGame", game);
		}
				
		return argumentsBundle;
	}	

	@Override
	protected final int getIconRes() {
		return R.drawable.np__ic_action_bar_logo;
	}
	
	@Override
	protected final boolean wantsOptionsMenu() {
		return true;
	}
	
	@Override
	protected final void onMenuChanged(Menu menu, boolean enabled) {
		final MenuItem inviteFriendsButton = menu.findItem(R.id.np__challenges_action_bar_invite_friends_button);
		if (inviteFriendsButton != null) {
			inviteFriendsButton.setVisible(enabled);
		}
	}	
	
	@Override
	protected final String getScreenName() {
		return "Challenges";
	}
	
	@Override
	protected final String getTitleText() {
		return LocalizedStrings.getStringById(R.string.np__string_service_tab_bar_title_challenges_key);
	}
	
	@Override
	protected final void onSessionEnd() {
		
	}
		
	@Override
	public final void onFirstShow() {
		Analytics.logEvent("NPA_CHALLENGES_DISPLAYED");
		// The first load may use the cache and shows the progress dialog.
		refresh(false, false);
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.np__menu_challenges_action_bar, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
			
		if (item.getItemId() == R.id.np__challenges_action_bar_invite_friends_button) {
			Analytics.logEvent("NPA_CHALLENGES_INVITE_BUDDIES_PRESSED");
			showDialogFrom(new InviteFriendsFragment(), "InviteFriends");
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		
		return handled;
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {						
		View root = inflater.inflate(R.layout.np__fragment_tab_challenges, container, false);
		
		list = (ListView)root.findViewById(R.id.np__challenges_list);
		adapter = new ChallengesListAdapter(getActivity());
		adapter.setItemClickListener(new ChallengeClickListener(this));
		adapter.setItemLongClickListener(new ChallengeLongClickListener(this));
	
		emptyView = root.findViewById(R.id.np__challenges_list_empty_view);
		final TextView emptyViewTextView = (TextView)emptyView.findViewById(R.id.np__challenges_list_empty_view_text);
		final String emptyViewText = LocalizedStrings.getStringById(R.string.np__string_service_challenges_empty_state_bubble_label_key);
		emptyViewTextView.setText(emptyViewText);
		
		refreshLayout = (SwipeRefreshLayout)root.findViewById(R.id.np__challenges_swiped_tab_container);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(R.color.np__palette_dark_blue, R.color.np__palette_dark_blue_transparent, R.color.np__transparent_background, R.color.np__transparent_background_light);
		list.setAdapter(adapter);
		
		
		final Bundle arguments = getArguments();
		// In the Results branch the game may be absent; setGame then receives null.
		if (arguments != null &&
			arguments.containsKey("screen_type") &&
			((ScreenType)arguments.getSerializable("screen_type")).equals(ScreenType.Results)) {
			
			// Activate the results screen.
			TournamentGame game = null;
			if (arguments.containsKey("tournamentGame")) {
				game = (TournamentGame)arguments.getSerializable("tournamentGame");
			}
			
			final ActiveResultsFragment f = new ActiveResultsFragment();
			f.setGame(game);
			f.requestShareMoments();
			
			requestPage(f);
			// The arguments are cleared so that recreating the view does not push another results
			// page.
			getArguments().clear();
		}	
		
		list.setOnScrollListener(new ChallengeScrollListener(this));			
		
		return super.onCreateView(inflater, (ViewGroup)root, savedInstanceState);
	}
	
	/**
	 * disableCache is passed to fetchMatches; noPullToRefresh suppresses the progress dialog
	 * because the swipe spinner is already showing, and is passed to the callback as silent so
	 * hideProgress is called only when showProgress was.
	 */
	private void refresh(boolean disableCache, boolean noPullToRefresh) {
		
		if (!refreshing) {
			refreshing = true;
			
			if (!noPullToRefresh) {
				showProgress(R.string.np__string_service_status_loading_label_key);
			}
			
			Analytics.logEvent("NPA_CHALLENGES_REFRESH_REQUEST");
			MatchManager.getInstance().fetchMatches(disableCache, new ChallengesLoadCallback(this, noPullToRefresh));
		}
	}

	@Override
	public final void onRefresh() {				
		
		// The analytics event differs by whether the pull happened over the empty view.
		if (emptyView.getVisibility() == View.VISIBLE) {
			Analytics.logEvent("NPA_CHALLENGES_EMPTY_VIEW_PULL_TO_REFRESH");
		} else {
			Analytics.logEvent("NPA_CHALLENGES_PULL_TO_REFRESH");
		}
						
		// Pull-to-refresh bypasses the cache and shows no progress dialog.
		refresh(true, true);
	}
}
