/*
 * Builds the About dialog: inflates its layout, fills the title, description header, description
 * and version text, and wires the back, version and feedback views to their listeners. Most text
 * comes from LocalizedStrings, but the version prefix comes from the app resources. The fragment
 * owns a tap counter that DeveloperModeListener advances on each version tap. It records a display
 * analytics event every time it resumes.
 */
package com.pelverix.android.ui.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.open.ui.NPButton;
import com.pelverix.android.ui.dialogs.BaseDialogFragment;

/**
 * The fragment that displays information about the product and the current build.
 */
public final class AboutFragment extends BaseDialogFragment {
	private TextView titleView;
	private ImageButton backButton;
	private TextView descriptionHeaderView;
	private TextView descriptionView;
	private TextView versionView;
	private NPButton feedbackButton;
	
	/**
	 * Package-private so DeveloperModeListener can increment it; it starts at zero for each new
	 * AboutFragment instance, so taps never carry over from an earlier dialog.
	 */
	int tapCount = 0;

	@Override
	protected String getScreenName() {
		return "About";
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Inflate the layout.
		final ViewGroup baseView = (ViewGroup)inflater.inflate(R.layout.np__dialog_about, container, false);
		
		//
		// Init the UI
		//
		
		titleView = (TextView)baseView.findViewById(R.id.np__dialog_action_bar_title);
		titleView.setText(LocalizedStrings.getStringById(R.string.np__string_service_about_title_key));
		
		backButton = (ImageButton)baseView.findViewById(R.id.np__dialog_action_bar_back_button);
		backButton.setOnClickListener(new AboutCancelListener(this));
		
		descriptionHeaderView = (TextView)baseView.findViewById(R.id.np__about_description_header_text);
		descriptionHeaderView.setText(LocalizedStrings.getStringById(R.string.np__string_service_about_description_header_text_key));
		
		descriptionView = (TextView)baseView.findViewById(R.id.np__about_description_text);
		descriptionView.setText(LocalizedStrings.getStringById(R.string.np__string_service_about_description_text_key));
		
		versionView = (TextView)baseView.findViewById(R.id.np__about_version);
		// The version label is the resource prefix, a space and the fixed build string; tapping it
		// counts toward developer mode.
		versionView.setText(getResources().getString(R.string.np__about_version) + " 2.0.13");
		versionView.setOnClickListener(new DeveloperModeListener(this));
		
		feedbackButton = (NPButton)baseView.findViewById(R.id.np__about_feedback_button);
		feedbackButton.setText(LocalizedStrings.getStringById(R.string.np__string_service_about_button_key));
		feedbackButton.setOnClickListener(new AboutFeedbackListener(this));
		
		// The inflated view is passed to BaseDialogFragment as its container argument, and
		// whatever the base class returns becomes this fragment's view.
		return super.onCreateView(inflater, baseView, savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		Analytics.trackEvent("NPA_ABOUT_DISPLAYED");
	}
}
