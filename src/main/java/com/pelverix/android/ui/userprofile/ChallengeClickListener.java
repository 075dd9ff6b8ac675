/*
 * Handles taps on the opponent profile's challenge button. If any challenge ad carries a
 * create-match button action, the opponent is invited straight away, through the sign-up dialog
 * first when no one is signed in. Otherwise the opponent's games list opens, and it is given both
 * ad lists. ChallengeSignUpCallback repeats the same invite once sign-up ends with OK.
 */
package com.pelverix.android.ui.userprofile;

import android.view.View;

import com.pelverix.android.R;
import com.pelverix.android.ads.AdScreen;
import com.pelverix.android.ads.ButtonActionType;
import com.pelverix.android.ads.NPAdsButtonActionItem;
import com.pelverix.android.ads.NPNativeAdItem;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.account.Backend;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.ui.challenge.ChallengeJoiner;
import com.pelverix.android.ui.credentials.ChallengeDialogs;
import com.pelverix.android.ui.credentials.ChallengeDialogs.DialogType;

import java.util.ArrayList;

/**
 * Click listener for clicking the challenge buddy button.
 *
 */
final class ChallengeClickListener implements View.OnClickListener {

	final ProfileDialogContent content;
	
	/**
	 * Creates a new listener for this class.
	 * @param content The content
	 */
	ChallengeClickListener(ProfileDialogContent content) {
		this.content = content;
	}
	
	@Override
	public void onClick(View v) {
		Analytics.track("NPA_OPPONENT_CHALLENGE_PRESSED");
		
		final ArrayList<NPNativeAdItem> challengeAds = content.getChallengeAds();
		final ArrayList<NPNativeAdItem> gameAds = content.getGameAds();
		
		//show the games list unless a challenge ad offers to create a match
		boolean showGamesList = true;
		// A single CREATE_MATCH action in any challenge ad is enough to skip the games list. The
		// break only leaves the inner loop, but once the flag is false nothing sets it back. With
		// no challenge ads at all, the list is shown.
		for (final NPNativeAdItem challengeAd : challengeAds) {
			for (NPAdsButtonActionItem buttonActionItem : challengeAd.getButtonActions()) {
				if (buttonActionItem.getActionType().equals(ButtonActionType.CREATE_MATCH)) {
					showGamesList = false;
					break;
				}
			}
		}
		
		if (showGamesList) {
			//open the opponent's games list
			final UserGamesFragment dialog = new UserGamesFragment();
			// The title is the localized challenge title with its user-name placeholder replaced
			// by the opponent's name.
			dialog.putParamsInBundle(gameAds, challengeAds, content.getUserDetails().userId, AdScreen.USER_CHALLENGE, false, LocalizedStrings.replacePlaceholder(LocalizedStrings.getStringById(R.string.np__string_service_opponent_games_challenge_title_label_key), LocalizedStrings.PlaceholderKey.USER_NAME, content.getUserDetails().name));
			content.showDialogFrom(dialog, "UserGames");
		}
		else {
			// The sign-in check happens only on the direct-invite branch. The games list opens
			// whether or not anyone is signed in.
			if (Backend.getInstance().getFacade().isSignedIn()) {
				//send the challenge
				final ArrayList<String> opponents = new ArrayList<String>();
				// The invite list holds exactly one id, the opponent shown in this profile.
				opponents.add(content.getUserDetails().userId);
				ChallengeJoiner.inviteBuddies(content, opponents);
			}
			else {
				//sign up flow
				ChallengeDialogs.showSignUp(DialogType.CHALLENGE_BUDDY, content, new ChallengeSignUpCallback(this));
			}
		}
	}
}
