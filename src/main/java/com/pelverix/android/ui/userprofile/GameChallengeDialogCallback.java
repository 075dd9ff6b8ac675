/*
 * Completes a game challenge after the sign-up dialog. On a positive result it invites the
 * profile's user, reached through the owning GameItemClickListener's fragment, to the clicked
 * item; this is the same call the item click makes for a logged-in user. Other results drop the
 * challenge.
 */
package com.pelverix.android.ui.userprofile;

import com.pelverix.android.ads.NPNativeAdItem;
import com.pelverix.android.ui.challenge.ChallengeJoiner;
import com.pelverix.android.ui.credentials.ChallengeDialogs;
import com.pelverix.android.ui.dialogs.DialogResult;

import java.util.ArrayList;

final class GameChallengeDialogCallback implements ChallengeDialogs.ChallengeDialogCallback {
	
	final GameItemClickListener owner;
	final NPNativeAdItem nativeAdItem;
	
	/* package */GameChallengeDialogCallback(final GameItemClickListener owner, final NPNativeAdItem nativeAdItem) {
		super();
		
		this.owner = owner;
		this.nativeAdItem = nativeAdItem;
	}
	
	@Override
	public final void onResult(final int result) {
		if (result == DialogResult.POSITIVE) {
			// Single-entry list holding only the viewed user's id.
			final ArrayList<String> userIds = new ArrayList<String>();
			userIds.add(owner.fragment.userId);
			ChallengeJoiner.inviteBuddiesWithArgs(owner.fragment, userIds,
					Integer.valueOf(nativeAdItem.getItemType()), nativeAdItem.getItemId());
		}
	}
}
