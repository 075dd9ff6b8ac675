/*
 * Builds the invite-friends dialog: a title, a back button and a list of share buttons. The view
 * is inflated and wired in onCreateView. The back button delegates to BackButtonListener, which
 * logs the cancellation and closes this dialog. The list is filled by ShareButtonAdapter from the
 * share targets ShareManager found at init.
 */
package com.pelverix.android.ui.invite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.ui.dialogs.BaseDialogFragment;

public final class InviteFriendsFragment extends BaseDialogFragment {
	
	private TextView actionBarTitle;
	private ImageButton backButton;
	private ListView buttonsList;
	private ShareButtonAdapter adapter;
	
	public InviteFriendsFragment() {
	}

	@Override
	protected String getScreenName() {
		return "InviteFriends";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		final ViewGroup inviteFriendsView = (ViewGroup) inflater.inflate(R.layout.np__dialog_invite_friends, container, false);
		
		actionBarTitle = (TextView) inviteFriendsView.findViewById(R.id.np__invite_friends_action_bar_title);
		actionBarTitle.setText(LocalizedStrings.getStringById(R.string.np__string_service_buddies_invite_title_key));
		
		backButton = (ImageButton) inviteFriendsView.findViewById(R.id.np__invite_friends_back_button);
		backButton.setOnClickListener(new BackButtonListener(this));
		
		buttonsList = (ListView) inviteFriendsView.findViewById(R.id.np__invite_friends_buttons_list);
		// Requires ShareManager.init to have run, since the adapter reads its targets from that
		// singleton.
		adapter = new ShareButtonAdapter(getActivity());
		buttonsList.setAdapter(adapter);
		
		// The inflated view is passed to the base implementation as its container, and the base
		// result, not inviteFriendsView itself, is returned.
		return super.onCreateView(inflater, inviteFriendsView, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Logged on every resume, so one dialog can log this several times.
		Analytics.logEvent("NPA_INVITE_BUDDIES_DISPLAYED");
	}

}
