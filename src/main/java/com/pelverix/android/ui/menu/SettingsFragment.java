/*
 * Builds the settings dialog: a localized title, a back button that closes it, About and feedback
 * buttons, and a sign-out button. Each button gets its own listener class that holds this
 * fragment. The sign-out button is shown and wired only when the backend facade's
 * isBackgroundThread returns true; otherwise it is removed from the layout. A display analytics
 * event is recorded on every resume.
 */
package com.pelverix.android.ui.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelverix.android.R;
import com.pelverix.android.account.Backend;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.ui.dialogs.BaseDialogFragment;

/**
 * The fragment that displays the settings.
 */
public final class SettingsFragment extends BaseDialogFragment {	
	private TextView titleView;
	private ImageButton backButton;
	private Button aboutButton;
	private Button feedbackButton;
	private Button signOutButton;
	
	@Override
	protected String getScreenName() {
		return "Settings";
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Inflate the layout.
		final ViewGroup baseView = (ViewGroup)inflater.inflate(R.layout.np__dialog_settings, container, false);
		
		//
		// Init the UI
		//
		
		titleView = (TextView)baseView.findViewById(R.id.np__dialog_action_bar_title);
		titleView.setText(LocalizedStrings.getStringById(R.string.np__string_service_settings_title_key));
		
		backButton = (ImageButton)baseView.findViewById(R.id.np__dialog_action_bar_back_button);
		backButton.setOnClickListener(new SettingsCancelListener(this));
		
		aboutButton = (Button)baseView.findViewById(R.id.np__settings_about_button);
		aboutButton.setText(LocalizedStrings.getStringById(R.string.np__string_service_settings_about_button_key));
		aboutButton.setOnClickListener(new SettingsAboutListener(this));
		
		feedbackButton = (Button)baseView.findViewById(R.id.np__settings_feedback_button);
		feedbackButton.setText(LocalizedStrings.getStringById(R.string.np__string_service_settings_feedback_button_key));
		feedbackButton.setOnClickListener(new SettingsFeedbackListener(this));
		
		signOutButton = (Button)baseView.findViewById(R.id.np__settings_signout_button);
		// The check runs once per view creation, so the button's visibility does not follow later
		// changes in the facade's state until the view is rebuilt.
		if (Backend.getInstance().getFacade().isBackgroundThread()) {
			signOutButton.setVisibility(View.VISIBLE);
			signOutButton.setText(LocalizedStrings.getStringById(R.string.np__string_service_settings_signout_button_key));
			signOutButton.setOnClickListener(new SignOutListener(this));
		} else {
			// GONE rather than INVISIBLE, so the hidden button takes no space and the other
			// buttons close up.
			signOutButton.setVisibility(View.GONE);
		}
		
		return super.onCreateView(inflater, baseView, savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		Analytics.trackEvent("NPA_SETTINGS_DISPLAYED");
	}
}
