/*
 * Runs the buddies tab, loading the buddy model through BuddyService and showing buddies and
 * pending requests in one list, with an invite-friends section as its footer and search and invite
 * actions in the action bar. Loads start on first show, on a back-press event while the fragment
 * is started, on pull to refresh and after a request is accepted, and the refreshing flag lets
 * only one fetch run at a time. BuddiesRefreshListener writes the fetched model into the list
 * through updateBuddies, then clears the flag and, for non-pull loads, the progress. Row taps,
 * play buttons and accept buttons go to separate listener objects that call back into this
 * fragment.
 */
package com.pelverix.android.ui.buddies;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.buddies.BuddyItem;
import com.pelverix.android.buddies.BuddyModel;
import com.pelverix.android.buddies.BuddyRequest;
import com.pelverix.android.buddies.BuddyService;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.event.BackPressEvent;
import com.pelverix.android.ui.challenge.ChallengeJoiner;
import com.pelverix.android.ui.dialogs.TabFragment;
import com.pelverix.android.ui.invite.ShareButtonAdapter;
import com.pelverix.android.ui.invite.InviteFriendsFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * The buddies fragment.
 *
 */
public final class BuddiesFragment extends TabFragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

  // UI members.
  BuddyListAdapter<BuddyListItem> adapter;
  /**
   * These views and the adapter are package-private so the listener classes can reach them; the
   * click listener, for instance, maps a tapped view to an adapter item through this list.
   */
  ListView                        buddiesList;
  SwipeRefreshLayout              swipeRefresh;
  private TextView                inviteTitle;
 
  // Invite
  private ListView                inviteButtonsList;
  private ShareButtonAdapter      inviteAdapter;
  
  // Members
  boolean                       refreshing = false;

  // Listeners
  final OnBuddySelectedListener playBuddyListener = new PlayBuddyListener(this);
  /**
   * One instance of each listener is shared by every row built in updateBuddies.
   */
  final OnBuddySelectedListener acceptRequestListener = new AcceptRequestListener(this);
  
  // -------------------------------------------------------------------------
  
  @Override
  public final void onFirstShow() {
    Analytics.logEvent("NPA_BUDDIES_DISPLAYED");
    
    // First time showing the fragment
    loadBuddies(false, false);
  }

  @Override
  protected final void onSessionEnd() {

  }

  @Override
  protected final String getScreenName() {
    return "Buddies";
  }
  
  @Override
  @SuppressLint("InflateParams")
  public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    
    // Layout
    final View root = inflater.inflate(R.layout.np__fragment_tab_buddies, container, false);
    buddiesList = (ListView) root.findViewById(R.id.np__buddies_list);
    adapter = new BuddyListAdapter<BuddyListItem>(getActivity());
    adapter.setItemClickListener(new BuddyClickListener(this));
    swipeRefresh = (SwipeRefreshLayout) root.findViewById(R.id.np__buddies_swiped_tab_container);
    swipeRefresh.setOnRefreshListener(this);
    swipeRefresh.setColorSchemeResources(R.color.np__palette_dark_blue, R.color.np__palette_dark_blue_transparent, R.color.np__transparent_background, R.color.np__transparent_background_light);

    // Inflate invite layout
    final LinearLayout inviteLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.np__layout_invite_friends, null);

    inviteTitle = (TextView) inviteLayout.findViewById(R.id.np__invite_friends_title);
    inviteTitle.setVisibility(View.VISIBLE);
    inviteTitle.setText(LocalizedStrings.getStringById(R.string.np__string_service_buddies_invite_title_key));
    inviteButtonsList = (ListView) inviteLayout.findViewById(R.id.np__invite_friends_buttons_list);

    inviteAdapter = new ShareButtonAdapter(getActivity());
    inviteButtonsList.setAdapter(inviteAdapter);

    ViewGroup.LayoutParams params = inviteButtonsList.getLayoutParams();
    // Fixes the nested list's height to hold every share button, since it sits inside the outer
    // list's footer. Each row takes a button height plus a divider, so 48 and 1 pixel with 3
    // buttons gives 147; both dimensions are truncated to int before adding.
    params.height = ((int) getResources().getDimension(R.dimen.np__widget_button_height) + (int) getResources().getDimension(R.dimen.np__share_kit_list_divider_size)) * inviteButtonsList.getCount();
    inviteButtonsList.setLayoutParams(params);

    // Setup list view
    buddiesList.addFooterView(inviteLayout);
    buddiesList.invalidate();
    // The footer is added before setAdapter, an order older platform versions require for header
    // and footer views.
    buddiesList.setAdapter(adapter);
    // Scroll events go to BuddiesScrollListener, which enables pull to refresh only when the list
    // is at its top; the fragment's own scroll callbacks do nothing.
    buddiesList.setOnScrollListener(new BuddiesScrollListener(this));

    return super.onCreateView(inflater, (ViewGroup) root, savedInstanceState);
  }
  
  @Override
  public final void onScrollStateChanged(final AbsListView arg0, final int arg1) {
    
  }

  @Override
  public final void onScroll(final AbsListView view, final int firstVisibleItem, final int arg2, final int arg3) {

  }

  @Override
  public final void onStart() {
    // Registering here and unregistering in onStop means back-press events reload the list only
    // while the fragment is started.
    EventBus.getDefault().register(this);
    
    super.onStart();
  }
  
  @Override
  public final void onStop() {
    EventBus.getDefault().unregister(this);

    super.onStop();
  }
  
  /**
   * EventBus delivers BackPressEvent to this method by its onEvent name; each event reloads
   * without forcing, with the progress shown.
   */
  public final void onEvent(BackPressEvent event) {
    loadBuddies(false, false);
  }
  
  /**
   * Loads buddies.
   * @param forceRefresh whether to force a refresh.
   * @param refresh whether started by pull to refresh, in which case no progress is shown.
   */
  void loadBuddies(final boolean forceRefresh, final boolean refresh) {
    Analytics.logEvent("NPA_BUDDIES_REFRESH_REQUEST");
    
    // A call made while a fetch is pending is dropped, not queued; BuddiesRefreshListener clears
    // the flag when the result arrives, success or not.
    if (!refreshing) {
      refreshing = true;
      
      // Pull to refresh already shows the swipe spinner, so the progress overlay is skipped and
      // the listener is told not to hide it.
      if (!refresh) {
        showProgress(R.string.np__string_service_status_loading_label_key);
      }
      
      BuddyService.getInstance().fetchBuddies(forceRefresh, new BuddiesRefreshListener(this, refresh));
    }
  }

  /**
   * Fills the list with the buddies and requests of the model, or clears it if there is no model.
   * @param model the buddy model.
   */
  void updateBuddies(final BuddyModel model) {
    // A null model empties the list; a model with null buddies or requests just gives that section
    // no rows.
    if (model != null) {
      // Parse approved buddies
      final ArrayList<BuddyListItem> approvedItems = new ArrayList<BuddyListItem>();
      
      if (model.buddies != null) {
        for (final BuddyItem buddy : model.buddies) {
          approvedItems.add(new PlayableBuddyItem(buddy, playBuddyListener));
        }
      }
      
      // Replace the adapter contents with the current items
      adapter.replaceAll(approvedItems);
      
      // Parse requests
      final ArrayList<BuddyListItem> requestItems = new ArrayList<BuddyListItem>();
      
      // Requests are added at the front after the buddies replace the old contents, so with 2
      // requests and 5 buddies the list shows the 2 requests, then the 5 buddies.
      if (model.requests != null) {
        for (final BuddyRequest request : model.requests) {
          requestItems.add(new FriendRequestItem(request, acceptRequestListener));
        }
      }
      
      // Add the requests to the buddy list
      adapter.addAllFirst(requestItems);
    } else {
      adapter.clear();
    }
  }

  /**
   * Invites a single buddy to a challenge.
   * @param userId the buddy's user ID.
   */
  void inviteBuddy(final String userId) {
    // ChallengeJoiner takes a list of IDs, so the single buddy is wrapped in one.
    final ArrayList<String> selectedUserIds = new ArrayList<String>();
    selectedUserIds.add(userId);
    ChallengeJoiner.inviteBuddies(this, selectedUserIds);
  }
  
  @Override
  protected final boolean wantsOptionsMenu() {
    return true;
  }

  @Override
  protected final String getTitleText() {
    return LocalizedStrings
        .getStringById(R.string.np__string_service_tab_bar_title_buddies_key);
  }

  @Override
  protected final int getIconRes() {
    return R.drawable.np__ic_action_bar_logo;
  }

  @Override
  public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
    inflater.inflate(R.menu.np__menu_buddies_action_bar, menu);
    
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  protected final void onMenuChanged(final Menu menu, final boolean visible) {
    
    final MenuItem searchMenuItem = menu.findItem(R.id.np__buddies_action_bar_search_button);
    // Either item may be missing from the menu, so each one is null-checked before it is shown or
    // hidden.
    if (searchMenuItem != null) {
      searchMenuItem.setVisible(visible);
    }

    final MenuItem inviteFriendsMenuItem = menu.findItem(R.id.np__buddies_action_bar_invite_friends_button);
    if (inviteFriendsMenuItem != null) {
      inviteFriendsMenuItem.setVisible(visible);
    }
  }

  @Override
  public final boolean onOptionsItemSelected(final MenuItem item) {
    boolean handled = true;
    
    if (item.getItemId() == R.id.np__buddies_action_bar_search_button) {
      Analytics.logEvent("NPA_BUDDIES_SEARCH_OPEN");
      
      // Show the search buddies dialog
      showDialogFrom(new SearchUsersDialog(), "SearchUsers");
    } else if (item.getItemId() == R.id.np__buddies_action_bar_invite_friends_button) {
      Analytics.logEvent("NPA_BUDDIES_INVITE_BUDDIES_PRESSED");
      
      // Show the invite friends dialog
      showDialogFrom(new InviteFriendsFragment(), "InviteFriends");
    } else {
      handled = super.onOptionsItemSelected(item);
    }
    
    return handled;
  }
  
  @Override
  public final void onRefresh() {
    Analytics.logEvent("NPA_BUDDIES_PULL_TO_REFRESH");
    
    // Pull to refresh forces a refresh from the service and runs without the progress overlay.
    loadBuddies(true, true);
  }
}
