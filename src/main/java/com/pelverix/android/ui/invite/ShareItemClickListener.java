/*
 * Handles a tap on one share button: it logs the chosen target, builds the invite message and
 * hands it to that target to share. The text matches what ShareManager.share builds for an invite,
 * but it goes straight to one target instead of a chooser.
 */
package com.pelverix.android.ui.invite;

import android.view.View;

import com.pelverix.android.R;
import com.pelverix.android.account.Backend;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.common.util.LocalizedStrings.PlaceholderKey;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.ui.share.ShareContent;
import com.pelverix.android.ui.share.target.ShareTarget;

final class ShareItemClickListener implements View.OnClickListener {
	
	final ShareButtonAdapter adapter;
	final ShareTarget item;
	
	ShareItemClickListener(ShareButtonAdapter adapter, ShareTarget item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The target id's string form is sent as the event parameter.
		Analytics.logEventWithParameter("NPA_INVITE_BUDDIES_SHARE_ITEM_SHARE_PRESSED", "NPA_INVITE_BUDDIES_SHARE_ITEM_SHARE_PRESSED", item.getTargetId().toString());
		String shareServiceString;
		// Only the signed-in template gets the user's search code, substituted for the player-ID
		// placeholder; the other template skips that step.
		if (Backend.getInstance().getFacade().isSignedIn()) {
			String nextpeerId = UserManager.getInstance().getUserProfile().userDetails.searchCode;
			shareServiceString = LocalizedStrings.getStringById(R.string.np__string_service_buddies_invite_share_message_signed_in_key);
			shareServiceString = LocalizedStrings.replacePlaceholder(shareServiceString, PlaceholderKey.NEXTPEER_ID, nextpeerId);
		}
		else {
			shareServiceString = LocalizedStrings.getStringById(R.string.np__string_service_buddies_invite_share_message_not_signed_in_key);
		}
		
		/*
		 * Replacing game name
		 */
		String gameName = UserManager.getInstance().getUserProfile().gameDetails.name;
		// Placeholders are filled in sequence, each call taking the previous result: game name
		// first, then target URL.
		String shareMessage = LocalizedStrings.replacePlaceholder(shareServiceString, PlaceholderKey.GAME_NAME, gameName);
						
		/*
		 * Replacing target url
		 */
		String targetUrl = UserManager.getInstance().getUserProfile().gameDetails.targetUrl;
		shareMessage = LocalizedStrings.replacePlaceholder(shareMessage, PlaceholderKey.TARGET_URL, targetUrl);
		
		// The adapter's activity is the context the target shares from.
		item.share(adapter.activity, new ShareContent(shareMessage));
	}

}
