/*
 * Turns a click on a game row into a challenge of the profile's user on that game. A logged-in
 * user invites directly with the item's type and id. Otherwise a sign-up dialog is shown, and
 * GameChallengeDialogCallback sends the same invite on a positive result.
 */
package com.pelverix.android.ui.userprofile;

import android.view.View;

import com.pelverix.android.ads.NPNativeAdItem;
import com.pelverix.android.account.Backend;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.ui.ads.AdClickListener;
import com.pelverix.android.ui.challenge.ChallengeJoiner;
import com.pelverix.android.ui.credentials.ChallengeDialogs;

import java.util.ArrayList;

final class GameItemClickListener implements AdClickListener {
	
	final BaseUserGamesFragment fragment;
	
	/* package */GameItemClickListener(final BaseUserGamesFragment fragment) {
		super();
		
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(final View clickedObject) {
		
		// The clicked view is mapped back to its list position to find the matching adapter item.
		final int clickPosition = fragment.listView.getPositionForView(clickedObject);
		final NPNativeAdItem nativeAdItem = fragment.adapter.getItem(clickPosition);
		
		// With no item at that position, it logs and stops before the click hook or any invite.
		if (nativeAdItem == null) {
			NPLog.e("nativeAdItem is null");
			return;
		}
		
		fragment.onAdItemClicked();
		
		if (Backend.getInstance().getFacade().isLoggedIn()) {
			
			final ArrayList<String> userIds = new ArrayList<String>();
			userIds.add(fragment.userId);
			ChallengeJoiner.inviteBuddiesWithArgs(fragment, userIds,
					Integer.valueOf(nativeAdItem.getItemType()), nativeAdItem.getItemId());
		} else {
			ChallengeDialogs.showSignUp(ChallengeDialogs.DialogType.CHALLENGE_BUDDY, fragment, new GameChallengeDialogCallback(this, nativeAdItem));
		}
	}
}
