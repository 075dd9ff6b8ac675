/*
 * Games dialog opened from another player's profile. Each hook of the base class maps to one fixed
 * analytics event, and the screen name matches the tag that GamesClickListener uses when showing
 * the dialog.
 */
package com.pelverix.android.ui.userprofile;

import com.pelverix.android.analytics.Analytics;

public final class UserGamesFragment extends BaseUserGamesFragment {
	@Override
	protected final String getScreenName() {
		return "UserGames";
	}

	@Override
	protected final void onInstallPressed() {
		Analytics.logEvent("NPA_OPPONENT_GAMES_INSTALL_PRESSED");
	}

	@Override
	protected final void onAdItemClicked() {
		Analytics.logEvent("NPA_OPPONENT_GAMES_CHALLENGE_PRESSED");
	}

	@Override
	protected final void onDisplayed() {
		Analytics.logEvent("NPA_OPPONENT_GAMES_DISPLAYED");
	}

	@Override
	protected final void onCancelled() {
		Analytics.logEvent("NPA_OPPONENT_GAMES_CANCELLED");
	}

	@Override
	protected final void onScrolled() {
		Analytics.logEvent("NPA_OPPONENT_GAMES_SCROLLED");
	}
	
}
