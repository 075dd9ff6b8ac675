/*
 * Builds the More tab: a profile row with the user's name, motto and picture, then messages,
 * settings, privacy, feedback and about rows. Each of these rows gets an icon, a text color,
 * localized text and its own click listener. refreshProfile fills the profile row when the view is
 * created. It runs again on each ProfileChangedEvent that arrives while the fragment is registered
 * on the default EventBus, which is between onStart and onStop.
 */
package com.pelverix.android.ui.menu;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.common.ImageLoader;
import com.pelverix.android.common.ImageLoader.ScaleMode;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.event.ProfileChangedEvent;
import com.pelverix.android.open.ui.NPCircularImageView;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.profile.UserSettings.UserDetails;
import com.pelverix.android.ui.dialogs.TabFragment;
import com.pelverix.android.ui.dialogs.UserNameHelper;

import de.greenrobot.event.EventBus;

/**
 * The fragment that shows the options when choosing the 'More' tab.
 */
public final class MoreFragment extends TabFragment {
	private NPCircularImageView pictureView;
	private TextView mottoView;
	
	private TextView nameView;

	@Override
	protected String getScreenName() {
		return "More";
	}
	
	@Override
	protected void onSessionEnd() {
		// No need.
	}
	
	@Override
	protected String getTitleText() {
		return LocalizedStrings.getStringById(R.string.np__string_service_tab_bar_title_more_key);
	}

	@Override
	protected int getIconRes() {
		return R.drawable.np__ic_action_bar_logo;
	}

	@Override
	public void onFirstShow() {
		Analytics.trackEvent("NPA_SIDE_BAR_DISPLAYED");
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		final ViewGroup baseView = (ViewGroup)inflater.inflate(R.layout.np__fragment_more, container, false);
		
		//
		// Init the list
		//
		
		View itemView;
		
		// The profile row's views are stored in fields before refreshProfile runs, because
		// refreshProfile and later onEvent calls write into them.
		itemView = baseView.findViewById(R.id.np__more_list_item_profile);
		nameView = (TextView) itemView.findViewById(R.id.np__more_profile_name);
		mottoView = (TextView) itemView.findViewById(R.id.np__more_profile_moto);
		pictureView = (NPCircularImageView) itemView.findViewById(R.id.np__more_list_item_picture);
		
		itemView.setOnClickListener(new MoreProfileListener(this));
		
		refreshProfile();
		
		// The remaining rows share one pattern; only the row id, icon, color, text key and
		// listener differ, with itemView reused for each.
		itemView = baseView.findViewById(R.id.np__more_list_item_messages);
		setItemIcon(itemView, R.drawable.np__ic_mores_messages);
		setItemTextColor(itemView, getResources().getColor(R.color.np__palette_green));
		setItemText(itemView, LocalizedStrings.getStringById(R.string.np__string_service_more_messages_key));
		itemView.setOnClickListener(new MoreMessagesListener(this));
		
		itemView = baseView.findViewById(R.id.np__more_list_item_settings);
		setItemIcon(itemView, R.drawable.np__ic_mores_settings);
		setItemTextColor(itemView, getResources().getColor(R.color.np__palette_brown));
		setItemText(itemView, LocalizedStrings.getStringById(R.string.np__string_service_more_settings_key));
		itemView.setOnClickListener(new MoreSettingsListener(this));
		
		itemView = baseView.findViewById(R.id.np__more_list_item_privacy);
		setItemIcon(itemView, R.drawable.np__ic_mores_privacy);
		setItemTextColor(itemView, getResources().getColor(R.color.np__palette_black));
		setItemText(itemView, LocalizedStrings.getStringById(R.string.np__string_service_more_privacy_key));
		itemView.setOnClickListener(new MorePrivacyListener(this));
		
		itemView = baseView.findViewById(R.id.np__more_list_item_send_feedback);
		setItemIcon(itemView, R.drawable.np__ic_mores_feedback);
		setItemTextColor(itemView, getResources().getColor(R.color.np__palette_yellow));
		setItemText(itemView, LocalizedStrings.getStringById(R.string.np__string_service_more_feedback_key));
		itemView.setOnClickListener(new MoreFeedbackListener(this));
		
		itemView = baseView.findViewById(R.id.np__more_list_item_about);
		setItemIcon(itemView, R.drawable.np__ic_mores_about);
		setItemTextColor(itemView, getResources().getColor(R.color.np__palette_orange));
		setItemText(itemView, LocalizedStrings.getStringById(R.string.np__string_service_more_about_key));
		itemView.setOnClickListener(new MoreAboutListener(this));
		
		return super.onCreateView(inflater, baseView, savedInstanceState);
	}

	/**
	 * Looks up the text child inside the given row, so baseView must be one of the list item
	 * views; every row uses the same child ids.
	 */
	private static void setItemTextColor(final View baseView, final int color) {
		final TextView textView = (TextView)baseView.findViewById(R.id.np__more_list_item_text);
		textView.setTextColor(color);
	}

	private static void setItemText(final View baseView, final String text) {
		final TextView textView = (TextView)baseView.findViewById(R.id.np__more_list_item_text);
		textView.setText(text);
	}

	/**
	 * Lint's NewApi warning is suppressed because setBackground exists only from API 16; the
	 * version check routes older devices to setBackgroundDrawable.
	 */
	@SuppressLint("NewApi")
	private void setItemIcon(final View baseView, final int iconRes) {
		final ImageView imageView = (ImageView)baseView.findViewById(R.id.np__more_list_item_icon);
		
		// The icon is set as the ImageView's background, not its image source, so it is drawn to
		// the view's full bounds.
		final Drawable drawable = getResources().getDrawable(iconRes);
		if (android.os.Build.VERSION.SDK_INT < 16) {
			imageView.setBackgroundDrawable(drawable);
		} else {
			imageView.setBackground(drawable);
		}
	}

	/**
	 * Reads the current profile's details, lets UserNameHelper apply a default name, and copies
	 * name and motto into the row; if the result is null the row is left unchanged.
	 */
	private void refreshProfile() {
		UserDetails userDetails = UserManager.getInstance().getUserProfile().userDetails;
		userDetails = UserNameHelper.applyDefaultUserName(userDetails);
		
		if (null != userDetails) {
			nameView.setText(userDetails.name);
			mottoView.setText(userDetails.motto);
			
			// Without an image URL no load starts, so the picture view keeps whatever it already
			// showed.
			if (null != userDetails.imageUrl) {
				ImageLoader.getInstance().load(userDetails.imageUrl, pictureView, ScaleMode.FIT_CENTER);
			}
		}
		
	}
	
	/**
	 * EventBus calls this for each posted ProfileChangedEvent while registered, finding it by the
	 * onEvent method name and parameter type.
	 */
	public void onEvent(final ProfileChangedEvent event) {
		refreshProfile();
	}
	
	@Override
	public void onStart() {
		// Registering here and unregistering in onStop means profile events arrive only while the
		// fragment is started and its views exist.
		EventBus.getDefault().register(this);
		
		super.onStart();
	}
	
	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
	
		super.onStop();
	}
}
