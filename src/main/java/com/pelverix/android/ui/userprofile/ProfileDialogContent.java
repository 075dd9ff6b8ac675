/*
 * Fragment that shows another user's profile. It fills in the base profile fragment's hooks:
 * titles, labels, analytics event names and an ApiRequest data source keyed by the opponent's id.
 * onCreateView shows the action buttons, wires the message, flag and add-buddy buttons, and starts
 * the relation-status fetch. The challenge button's listener is attached only when native ads are
 * bound. relationStatus and addBuddyButton are shared state: the add, cancel and unbuddy listeners
 * and callbacks read and rewrite them as the relation changes.
 */
package com.pelverix.android.ui.userprofile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.pelverix.android.R;
import com.pelverix.android.ads.NPNativeAdItem;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.account.Backend;
import com.pelverix.android.buddies.BuddyService;
import com.pelverix.android.buddies.BuddyService.RelationStatus;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.open.ui.NPButton;
import com.pelverix.android.feed.ApiRequest;
import com.pelverix.android.feed.Stream;
import com.pelverix.android.profile.UserSettings.UserDetails;

import java.util.ArrayList;

/**
 * Dialog which presents an opponent profile. Contains the user details and buttons like "invite to challenge" and "add buddy".
 * 
 *
 */
@SuppressLint("ValidFragment")
public final class ProfileDialogContent extends BaseUserProfileFragment {
	
	/**
	 * Package-private so InitialStatusCallback can rebind it. It is assigned in onCreateView,
	 * before the status fetch starts.
	 */
	NPButton addBuddyButton;
	
	private NPButton challengeButton;
	
	/**
	 * Starts as UNAVAILABLE and is overwritten by the status fetch. A successful add moves
	 * UNAVAILABLE to PENDING_OUTGOING_REQUEST, or PENDING_INCOMING_REQUEST to APPROVED. A
	 * successful cancel or unbuddy resets it to UNAVAILABLE. Its current value is sent to
	 * updateRelation.
	 */
	RelationStatus relationStatus = RelationStatus.UNAVAILABLE;
	
	private ImageButton messageButton;
	
	private ImageButton flagButton;
	
	/**
	 * Android needs a public no-argument constructor to recreate fragments. This one passes null
	 * user details.
	 */
	public ProfileDialogContent() {
		this(null);
	}
	
	/**
	 * Constructor for class.
	 * 
	 * @param user The user's details to be shown in the dialog. 
	 */
	public ProfileDialogContent(UserDetails user) {
		super(user);
	}

	@Override
	protected String getScreenName() {
		return "OpponentProfile";
	}
	
	@Override
	protected void bindNativeAds(ArrayList<NPNativeAdItem> games, ArrayList<NPNativeAdItem> challenge) {
		super.bindNativeAds(games, challenge);
		// The challenge button gets its listener only here, after the ad lists reach the base
		// class. This relies on onCreateView having already assigned challengeButton.
		challengeButton.setOnClickListener(new ChallengeClickListener(this));
	}
	
	@Override
	protected Stream createDataSource() {
		return new ApiRequest(getUserDetails().userId);
	}

	@Override
	protected String getTitle() {
		return LocalizedStrings.getStringById(R.string.np__string_service_oponent_profile_title_key);
	}

	@Override
	protected String getBuddiesLabel() {
		return LocalizedStrings.getStringById(R.string.np__string_service_oponent_profile_button_buddies_key);
	}

	@Override
	protected int getBuddiesMode() {
		return getUserDetails().buddiesCount;
	}
	
	@Override
	protected String getGamesLabel() {
		return LocalizedStrings.getStringById(R.string.np__string_service_oponent_profile_button_games_key);
	}
	
	@Override
	protected String getStreamTitle() {
		// Inserts the opponent's name into the user-name placeholder of the localized stream
		// title.
		return LocalizedStrings.replacePlaceholder(LocalizedStrings.getStringById(R.string.np__string_service_oponent_profile_label_stream_key), LocalizedStrings.PlaceholderKey.USER_NAME, getUserDetails().name);
	}
	
	@Override
	protected void onPictureClicked() {
		//do nothing...
	}
	
	/**
	 * Bind a button to send a buddy request.
	 * @param addBuddyButton the button to bind
	 */
	void bindAddBuddyButton(NPButton addBuddyButton) {
		// Restores the default add-buddy look: light blue background, white text and a new
		// AddBuddyClickListener. It leaves relationStatus alone, so callers set that themselves.
		addBuddyButton.setText(LocalizedStrings.getStringById(R.string.np__string_service_oponent_profile_button_add_buddy_key));
		addBuddyButton.setColor(getResources().getColor(R.color.np__palette_light_blue));
		addBuddyButton.setTextColor(getResources().getColor(R.color.np__white));
		addBuddyButton.setOnClickListener(new AddBuddyClickListener(this, addBuddyButton));
	}
	
	/**
	 * Opens the report player dialog for the opponent.
	 */
	void showReportPlayerDialog() {
		final ReportPlayerDialog reportPlayerDialog = new ReportPlayerDialog();
		final String userId = getUserDetails().userId;
		// A missing user id fails here, before any dialog is created or shown.
		if (userId == null) {
			throw new IllegalArgumentException("putUriInBundle has to accept userId, not null");
		}
		final Bundle bundle = new Bundle();
		// ReportPlayerDialog receives the opponent's id through its argument bundle under this
		// key.
		bundle.putString("BUNDLE_KEY_USER_ID", userId);
		reportPlayerDialog.setArguments(bundle);
		showDialogFrom(reportPlayerDialog, "ReportPlayer");
	}
	
	@Override
	protected String getDisplayedEventName() {
		return "NPA_OPPONENT_DISPLAYED";
	}
	
	@Override
	protected String getPictureEventName() {
		return "NPA_OPPONENT_PROFILE_IMAGE_TAPPED";
	}

	@Override
	protected String getBackEventName() {
		return "NPA_OPPONENT_CANCELLED";
	}

	@Override
	protected void onBuddiesPressed() {
		// Only records the press with the sign-in state. Nothing else happens here.
		final boolean isSignedIn = Backend.getInstance().getFacade().isSignedIn();
		Analytics.track("NPA_OPPONENT_BUDDIES_PRESSED", "isSignedIn", String.valueOf(isSignedIn));	
	}

	@Override
	protected String getGamesEventName() {
		// Builds the localized games title with the opponent's name, the same way getStreamTitle
		// does.
		return LocalizedStrings.replacePlaceholder(LocalizedStrings.getStringById(R.string.np__string_service_opponent_games_title_label_key), LocalizedStrings.PlaceholderKey.USER_NAME, getUserDetails().name);
	}
	
	@Override
	protected BaseUserGamesFragment createGamesFragment() {
		return new UserGamesFragment();
	}
	
	@Override
	protected void onGamesPressed() {
		final boolean isSignedIn = Backend.getInstance().getFacade().isSignedIn();
		Analytics.track("NPA_OPPONENT_GAMES_PRESSED", "isSignedIn", String.valueOf(isSignedIn));	
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = super.onCreateView(inflater, container, savedInstanceState);
		
		//show the action buttons
		View actionContainer = profileView.findViewById(R.id.np__user_profile_action_buttons_container);
		// The action-button container becomes visible here, so buttons inside it only appear on
		// opponent profiles.
		actionContainer.setVisibility(View.VISIBLE);
		
		//show the message button
		messageButton = (ImageButton) view.findViewById(R.id.np__dialog_action_bar_right_button);
		// The message button sits in the dialog's action bar, not in the profile view. Its
		// listener only records an analytics event.
		messageButton.setVisibility(View.VISIBLE);
		messageButton.setImageResource(R.drawable.np__ic_message_action);
		messageButton.setOnClickListener(new MessageButtonListener(this));
		
		//show the flag button
		flagButton = (ImageButton) profileView.findViewById(R.id.np__user_profile_picture_right_button);
		// The flag button opens the report dialog, or the sign-up dialog first when no one is
		// signed in.
		flagButton.setImageResource(R.drawable.np__ic_flag_action);
		flagButton .setOnClickListener(new FlagButtonListener(this));
		
		//init the "add buddy" button
		addBuddyButton = (NPButton) profileView.findViewById(R.id.np__user_profile_add_buddy_button);
		// The default binding comes first so the button has text and colours at once. It stays
		// disabled until InitialStatusCallback has chosen the right binding.
		bindAddBuddyButton(addBuddyButton);
		addBuddyButton.setEnabled(false);
		
		//load the status of the buddy
		final String userId = getUserDetails().userId;
		final ArrayList<String> buddies = new ArrayList<String>();
		buddies.add(userId);
		// The status is requested for a one-element list holding just the opponent. The callback
		// looks up that same id in the returned map.
		BuddyService.getInstance().fetchRelationStatuses(buddies, new InitialStatusCallback(this, userId));
		
		//let the user challenge the opponent
		challengeButton = (NPButton) profileView.findViewById(R.id.np__user_profile_challenge_button);
		// Only the label is set here. The click listener comes later in bindNativeAds.
		challengeButton.setText(LocalizedStrings.getStringById(R.string.np__string_service_oponent_profile_button_challenge_key));
		
		return view;
	}
	
	@Override
	public void onStart() {
		// The user details are bound again on every start, not only when the view is created.
		super.onStart();
		
		//bind the user details
		bindUserDetails(getUserDetails());
	}

}
