/*
 * Profile screen of the signed-in user, built on BaseUserProfileFragment. It starts from the user
 * details held by UserManager, adds an edit button on the picture and a post button in the action
 * bar, and shows the user's search code when one is present. Editing requires a logged-in account;
 * otherwise a sign-up dialog comes first, and EditProfileDialogCallback opens the editor on a
 * positive answer. Saved edits come back through MyProfileSavedListener, which passes the new
 * details to setUserDetails.
 */
package com.pelverix.android.ui.userprofile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelverix.android.R;
import com.pelverix.android.account.Backend;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.feed.MyStream;
import com.pelverix.android.feed.Stream;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.profile.UserSettings.UserDetails;
import com.pelverix.android.ui.credentials.ChallengeDialogs;
import com.pelverix.android.ui.stream.GameStreamPostDialog;

public final class MyProfileFragment extends BaseUserProfileFragment {
	
	public MyProfileFragment() {
		// Reads the current user's details at construction time, so the fragment starts with
		// whatever UserManager holds at that moment.
		super(UserManager.getInstance().getUserProfile().userDetails);
	}
	
	/* package */void openPostDialog() {
		// Reached from PostClickListener when the action bar post button is pressed.
		showDialogFrom(new GameStreamPostDialog(), "GamestreamPost");
	}
	
	/* package */final void onEditProfile() {
		// Both the edit button and a picture tap come through here, so the login check covers
		// both.
		if (Backend.getInstance().getFacade().isLoggedIn()) {
			openEditProfile();
		} else {
			ChallengeDialogs.showSignUp(ChallengeDialogs.DialogType.EDIT_PROFILE, this, new EditProfileDialogCallback(this));
		}
	}
	
	private ImageButton editButton;
	private ImageButton postButton;
	private TextView idView;
	private View separatorView;
	
	@Override
	protected final String getScreenName() {
		return "MyProfile";
	}
	
	@Override
	protected final void bindUserDetails(UserDetails profile) {
		super.bindUserDetails(profile);
		// Without a search code, the id line and its separator are hidden; with one, the code
		// replaces the id label's placeholder and both views are shown.
		if (profile.searchCode != null) {
			String id = LocalizedStrings.replacePlaceholder(LocalizedStrings
					.getStringById(R.string.np__string_service_profile_label_nextpeer_id_key), LocalizedStrings.PlaceholderKey.NEXTPEER_ID,
					profile.searchCode);
			idView.setText(id);
			idView.setVisibility(View.VISIBLE);
			separatorView.setVisibility(View.VISIBLE);
		} else {
			idView.setVisibility(View.GONE);
			separatorView.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected final Stream createDataSource() {
		// Uses the single shared MyStream instance as the stream source.
		return MyStream.getInstance();
	}
	
	protected final void openEditProfile() {
		EditUserProfileFragment editUserProfile = new EditUserProfileFragment();
		// The listener feeds the saved details back into this fragment.
		editUserProfile.setOnProfileSavedListener(new MyProfileSavedListener(this));
		showDialogFrom(editUserProfile, "EditUserProfile");
	}
	
	@Override
	protected final String getGamesLabel() {
		return LocalizedStrings.getStringById(R.string.np__string_service_profile_button_games_key);
	}
	
	@Override
	protected final String getBuddiesLabel() {
		return LocalizedStrings.getStringById(R.string.np__string_service_profile_button_buddies_key);
	}
	
	@Override
	protected final int getBuddiesMode() {
		// Returns the buddy count as the mode value.
		return getUserDetails().buddiesCount;
	}
	
	@Override
	protected final String getTitle() {
		return LocalizedStrings.getStringById(R.string.np__string_service_profile_title_mine_key);
	}
	
	@Override
	protected final String getStreamTitle() {
		return LocalizedStrings.getStringById(R.string.np__string_service_profile_label_my_stream_key);
	}
	
	@Override
	protected final void onPictureClicked() {
		onEditProfile();
	}
	
	@Override
	protected final String getBackEventName() {
		return "NPA_PROFILE_CANCELLED";
	}
	
	@Override
	protected final String getDisplayedEventName() {
		return "NPA_PROFILE_DISPLAYED";
	}
	
	@Override
	protected final void onBuddiesPressed() {
		Analytics.logEvent("NPA_PROFILE_BUDDIES_PRESSED");
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base class builds the dialog and profileView; the views looked up below come from
		// those.
		View dialog = super.onCreateView(inflater, container, savedInstanceState);
		editButton = (ImageButton) profileView.findViewById(R.id.np__user_profile_picture_right_button);
		editButton.setImageResource(R.drawable.np__ic_user_profile_edit);
		editButton.setOnClickListener(new EditProfileClickListener(this));
		// The post button is taken from the dialog's action bar, not from profileView.
		postButton = (ImageButton) dialog.findViewById(R.id.np__dialog_action_bar_right_button);
		postButton.setVisibility(View.VISIBLE);
		postButton.setImageResource(R.drawable.np__ic_gamestream_action_bar_post);
		postButton.setOnClickListener(new PostClickListener(this));
		idView = (TextView) profileView.findViewById(R.id.np__user_profile_details_id);
		separatorView = profileView.findViewById(R.id.np__user_profile_details_second_separator);
		// Binding runs only after idView and separatorView are found, since bindUserDetails writes
		// to them.
		bindUserDetails(getUserDetails());
		return dialog;
	}
	
	@Override
	protected final void onGamesPressed() {
		Analytics.logEvent("NPA_PROFILE_GAMES_PRESSED");
	}
	
	@Override
	protected final String getPictureEventName() {
		return "NPA_PROFILE_PROFILE_IMAGE_TAPPED";
	}
	
	@Override
	protected final String getGamesEventName() {
		return LocalizedStrings.getStringById(R.string.np__string_service_games_title_label_key);
	}
	
	@Override
	protected final BaseUserGamesFragment createGamesFragment() {
		// Supplies the games list used for the current user's own profile.
		return new MyGamesFragment();
	}
}
