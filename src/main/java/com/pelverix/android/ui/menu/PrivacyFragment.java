/*
 * Shows the privacy policy as a web page inside a dialog. It inflates the layout, wires the back
 * button to PrivacyCancelListener, configures the WebView and loads the policy page. It records a
 * display event each time it resumes.
 */
package com.pelverix.android.ui.menu;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.ui.dialogs.BaseDialogFragment;

/**
 * The fragment that displays the privacy policy.
 */
public final class PrivacyFragment extends BaseDialogFragment {
	
	private ImageButton backButton;
	private WebView webView;

	@Override
	protected String getScreenName() {
		return "Privacy";
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Inflate the layout.
		final ViewGroup baseView = (ViewGroup)inflater.inflate(R.layout.np__dialog_privacy_web_view, container, false);
		
		//
		// Init the UI
		//
		
		backButton = (ImageButton)baseView.findViewById(R.id.np__privacy_web_view_back_button);
		backButton.setOnClickListener(new PrivacyCancelListener(this));
		
		webView = (WebView)baseView.findViewById(R.id.np__privacy_web_view_content);
		// Overview mode plus a wide viewport make the WebView lay out the page at full width and
		// zoom out so it fits the screen.
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		
		// Built-in zoom is enabled from API 11 on, where setDisplayZoomControls exists; passing
		// false keeps pinch zoom but hides the on-screen zoom buttons.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setDisplayZoomControls(false);
		}
		
		webView.loadUrl("https://www.sdkvendor.example/legal/privacy/");
		
		return super.onCreateView(inflater, baseView, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		Analytics.trackEvent("NPA_PRIVACY_DISPLAYED");
	}
}
