/*
 * Opens the games dialog from the profile. It notifies the subclass, builds the games fragment the
 * subclass supplies, fills it with the fetched ads, user id and event name, then shows it.
 */
package com.pelverix.android.ui.userprofile;

import android.view.View;

import com.pelverix.android.ads.AdScreen;

final class GamesClickListener implements View.OnClickListener {

	private final BaseUserProfileFragment owner;

    GamesClickListener(final BaseUserProfileFragment owner) {
		this.owner = owner;
	}
	
    @Override
	public final void onClick(View v) {
		owner.onGamesPressed();
		final BaseUserGamesFragment dialog = owner.createGamesFragment();
		// This listener is attached only in bindNativeAds, so these ad lists always come from a
		// successful fetch.
		dialog.putParamsInBundle(owner.getGameAds(), owner.getChallengeAds(), owner.getUserDetails().userId, AdScreen.USER_PROFILE, true, owner.getGamesEventName());
		owner.showDialogFrom(dialog, "UserGames");
	}

}
