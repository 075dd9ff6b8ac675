package com.pelverix.android.ui.userprofile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelverix.android.R;
import com.pelverix.android.account.CancellableRequest;
import com.pelverix.android.ads.NPNativeAdItem;
import com.pelverix.android.ads.NativeAdManager;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.common.ImageLoader;
import com.pelverix.android.common.ImageLoader.ScaleMode;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.open.ui.NPButton;
import com.pelverix.android.open.ui.NPCircularImageView;
import com.pelverix.android.open.ui.NPCircularProgressDrawable;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.profile.UserSettings;
import com.pelverix.android.profile.UserSettings.UserDetails;
import com.pelverix.android.localization.LocalizedString;
import com.pelverix.android.localization.StringService;
import com.pelverix.android.ui.dialogs.FlagResolver;
import com.pelverix.android.ui.stream.StreamListFragment;

import java.util.ArrayList;

/**
 * Base fragment for displaying current user and opponent user details window.
 *
 */
abstract class BaseUserProfileFragment extends StreamListFragment {

    /** The profile view. */
	protected View profileView;
	
	/** The title view in the action bar. */
	private TextView actionBarTitle;
	
	/** The back button in the action bar. */
	private ImageButton backButton;
	
    /** The picture view. */
    NPCircularImageView pictureView;
    
    /** The picture progress bar. */
    ProgressBar pictureProgress;
    
    /** The name view. */
    private TextView nameView;
    
    /** The motto view. */
    private TextView mottoView;
    
    /** The country view. */
    private TextView countryView;
    
    /** The xp view. */
    private TextView xpView;
    
    /** The xp separator view. */
    private View xpSeparator;
    
    /** The buddies button. */
    private NPButton buddiesButton;
    
    /** The games button. */
    private NPButton gamesButton;
    
    /** The stream title view. */
    private TextView streamTitleView;
    

    /**
     * Ads for the Games dialog; null until the ad fetch succeeds.
     */
    ArrayList<NPNativeAdItem> gameAds;
    
    /**
     * Challenge ads; their count is what the Games button shows once the fetch succeeds.
     */
    ArrayList<NPNativeAdItem> challengeAds;
    
    /**
     * Pending ad fetch, cleared by the callback or cancelled in onStop; null when none is in
     * flight.
     */
    CancellableRequest adRequest;

	/** The user details. */
	private UserDetails userDetails;

	/**
	 * Gets the current screen's title.
	 *
	 * @return the title
	 */
	protected abstract String getTitle();
	
	/**
	 * Gets the buddies label text.
	 *
	 * @return the buddies label
	 */
	protected abstract String getBuddiesLabel();
	
	/**
	 * Gets the games label text.
	 *
	 * @return the games label
	 */
	protected abstract String getGamesLabel();
	
	/**
	 * Gets the stream title.
	 *
	 * @return the stream title
	 */
	protected abstract String getStreamTitle();

	/**
	 * Analytics event logged each time the fragment resumes.
	 */
	protected abstract String getDisplayedEventName();

	/**
	 * Analytics event logged before the dialog closes from the back button.
	 */
	protected abstract String getBackEventName();

	/**
	 * Analytics event logged before onPictureClicked runs.
	 */
	protected abstract String getPictureEventName();
	
	/**
	 * Event name handed to the games fragment when it is configured.
	 */
	protected abstract String getGamesEventName();
	
	/**
	 * Zero means pressing Buddies only calls onBuddiesPressed and opens no buddies dialog.
	 */
	protected abstract int getBuddiesMode();
	
	/**
	 * Hook run first on every Buddies tap, whatever the buddies mode.
	 */
	protected abstract void onBuddiesPressed();
	/**
	 * Hook run before the games fragment is created and shown.
	 */
	protected abstract void onGamesPressed();

	/**
	 * Instantiates a new user details fragment.
	 *
	 * @param userDetails the user details
	 */
	public BaseUserProfileFragment(UserDetails userDetails) {
		this.userDetails = userDetails;
	}
	
	/**
	 * Gets the user details.
	 *
	 * @return the user details
	 */
	protected final UserDetails getUserDetails() {
		return userDetails;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The profile layout is inflated separately so the base stream fragment can obtain it
		// through getProfileView.
		View dialogView = inflater.inflate(R.layout.np__dialog_user_profile, container, false);
		profileView = inflater.inflate(R.layout.np__layout_user_profile, container, false);
		profileView.findViewById(R.id.np__user_profile_container).setBackgroundColor(getResources().getColor(R.color.np__transparent_background_light));
		// Restored details replace the constructor value, since recreation may not pass them
		// again.
		if (savedInstanceState != null) {
			userDetails = (UserDetails) savedInstanceState.getSerializable("userDetails");
		}
		
		actionBarTitle = (TextView) dialogView.findViewById(R.id.np__dialog_action_bar_title);
		actionBarTitle.setText(getTitle());

		backButton = (ImageButton) dialogView.findViewById(R.id.np__dialog_action_bar_back_button);
		backButton.setOnClickListener(new BackClickListener(this));
		
		pictureView = (NPCircularImageView) profileView.findViewById(R.id.np__user_profile_picture);
		pictureView.setOnClickListener(new PictureClickListener(this));
		pictureProgress = (ProgressBar) profileView.findViewById(R.id.np__user_profile_picture_progress_bar);
		
		nameView = (TextView) profileView.findViewById(R.id.np__user_profile_name);
		mottoView = (TextView) profileView.findViewById(R.id.np__user_profile_motto);
		countryView = (TextView) profileView.findViewById(R.id.np__user_profile_details_country);
		xpView = (TextView) profileView.findViewById(R.id.np__user_profile_details_xp);
		xpSeparator = profileView.findViewById(R.id.np__user_profile_details_first_separator);
		
		buddiesButton = (NPButton) profileView.findViewById(R.id.np__user_profile_buddies_button);
		buddiesButton.setText(getBuddiesLabel());
		buddiesButton.setOnClickListener(new BuddiesClickListener(this));
		
		gamesButton = (NPButton) profileView.findViewById(R.id.np__user_profile_games_button);
		// No click listener yet: the Games button stays inert until ads arrive in bindNativeAds.
		gamesButton.setText(getGamesLabel());
		
		streamTitleView = (TextView) profileView.findViewById(R.id.np__user_profile_stream_title);
		streamTitleView.setText(getStreamTitle());
		
		// Needs userDetails non-null here, else this throws; the request is cancelled in onStop.
		adRequest = NativeAdManager.getInstance().fetchProfileAds(userDetails.userId, new NativeAdsListener(this));

		// The dialog view is passed as the container so the base class builds the stream inside
		// it.
		return super.onCreateView(inflater, (ViewGroup) dialogView, savedInstanceState);
	}



	/**
	 * Binds the user details on screen.
	 *
	 * @param userDetails the user details
	 */
	protected void bindUserDetails(UserDetails userDetails) {
		// load user picture		
		String imageUrl = userDetails.imageUrl;
    	// The spinner is sized to the picture view's current size, which is zero if it is not laid
    	// out yet.
    	NPCircularProgressDrawable progressDrawble = new NPCircularProgressDrawable.Builder(getActivity()).build();
    	progressDrawble.setBounds(0, 0, pictureView.getWidth(), pictureView.getHeight());
    	pictureProgress.setIndeterminateDrawable(progressDrawble);
    	pictureProgress.setVisibility(View.VISIBLE);
    	progressDrawble.start();
    	// On failure the listener retries with a default placeholder and stops the spinner either
    	// way.
    	ImageLoader.getInstance().loadWithCallback(imageUrl, pictureView, ScaleMode.FIT_CENTER, 0, 0, false, new PictureLoadListener(this, imageUrl, progressDrawble));
		
		// load user name
		nameView.setText(userDetails.name);
		
		// load user motto
		if (TextUtils.isEmpty(userDetails.motto)) {
			mottoView.setVisibility(View.GONE);
		} else {
			mottoView.setVisibility(View.VISIBLE);
			mottoView.setText(userDetails.motto);
		}
		
		// load user country
		String countryCode = userDetails.countryCode;
    	// A country code missing from the map (none, or "??") gives null: no name, the default flag.
    	final LocalizedString country = StringService.getInstance().getCities().get(countryCode);
    	final int flagResId = FlagResolver.getFlagResId(getActivity(), countryCode);
		countryView.setText(country == null ? null : country.getValue());
		countryView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(flagResId), null, null, null);
		
		// load user experience
		UserManager manager = UserManager.getInstance();
		UserSettings userProfile = null;
		// XP shows only when a profile exists and its xpVisibility setting is exactly 1.
		final boolean showXp = (manager != null && (userProfile = manager.getUserProfile()) != null) ? 
				userProfile.screenSettings.global.showXpIndicator == 1 :
				false;
		if (showXp) {
			xpView.setText(userDetails.totalExperience + " " + LocalizedStrings.getStringById(R.string.np__string_service_profile_label_xp_key));
		} else {
			// The separator is hidden along with XP so no stray divider is left.
			xpSeparator.setVisibility(View.GONE);
			xpView.setVisibility(View.GONE);
		}
		
		// load buddies count
		buddiesButton.setText(String.valueOf(userDetails.buddiesCount) + " " + getBuddiesLabel());
	}
	
	/**
	 * Called only from a successful ad fetch; the button count uses challengeAds, so it must be
	 * non-null.
	 */
	protected void bindNativeAds(final ArrayList<NPNativeAdItem> gameAds, final ArrayList<NPNativeAdItem> challengeAds) {
		this.gameAds = gameAds;
		this.challengeAds = challengeAds;
		gamesButton.setText(String.valueOf(this.challengeAds.size()) + " " + getGamesLabel());
		// Wiring the listener here guarantees the games dialog never opens without ad lists.
		gamesButton.setOnClickListener(new GamesClickListener(this));
	}
	
	/**
	 * Gets the profile view.
	 *
	 * @return the profile view
	 */
	@Override
	protected final View createHeaderView() {
		return profileView;
	}
	
	/**
	 * Called when the user pressed the picture view.
	 */
	protected abstract void onPictureClicked();

	/**
	 * Sets the user details.
	 *
	 * @param userDetails the new user details
	 */
	protected final void setUserDetails(UserDetails userDetails) {
		// Null is stored but not bound, leaving the views showing their previous content.
		this.userDetails = userDetails;
		if (this.userDetails != null) {
			bindUserDetails(this.userDetails);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Analytics.logEvent(getDisplayedEventName());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("userDetails", userDetails);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (adRequest != null) {
			// Cancelling stops a late callback from touching views after the fragment stops.
			adRequest.cancel();
			adRequest = null;
		}
	}

	protected abstract BaseUserGamesFragment createGamesFragment();

	final protected ArrayList<NPNativeAdItem> getGameAds() {
		return gameAds;
	}

	final protected ArrayList<NPNativeAdItem> getChallengeAds() {
		return challengeAds;
	}
}
