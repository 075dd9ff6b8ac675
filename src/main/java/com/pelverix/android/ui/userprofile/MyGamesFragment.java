/*
 * Games list for the current user's own profile: it names the screen and logs install, display,
 * cancel and scroll events, while item clicks log nothing here.
 */
package com.pelverix.android.ui.userprofile;

import com.pelverix.android.analytics.Analytics;

public final class MyGamesFragment extends BaseUserGamesFragment {
	
	@Override
	protected final String getScreenName() {
		return "MyGames";
	}
	
	@Override
	protected final void onInstallPressed() {
		Analytics.logEvent("NPA_MY_GAMES_INSTALL_PRESSED");
	}
	
	@Override
	protected final void onAdItemClicked() {
		
	}
	
	@Override
	protected final void onDisplayed() {
		Analytics.logEvent("NPA_MY_GAMES_DISPLAYED");
	}
	
	@Override
	protected final void onCancelled() {
		Analytics.logEvent("NPA_MY_GAMES_CANCELLED");
	}
	
	@Override
	protected final void onScrolled() {
		Analytics.logEvent("NPA_MY_GAMES_SCROLLED");
	}
}
