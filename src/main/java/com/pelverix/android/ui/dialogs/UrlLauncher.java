package com.pelverix.android.ui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** Opens a game's page: in the store when it can, else at its direct link. */
public final class UrlLauncher {

	private UrlLauncher() {
	}

	/**
	 * @param storeGameId The game's id in the store, may be null.
	 * @param directUrl The link to open when the store can't show the game.
	 */
	public static void openUrl(Context context, String storeGameId, String directUrl) {
		// Built even when the id is null, which gives "id=null". It is only launched when the id
		// is non-empty.
		final Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + storeGameId));
		// The handler check makes devices without a store app fall back to the direct link.
		if (!TextUtils.isEmpty(storeGameId) && IntentLauncher.canHandleIntent(context, store)) {
			IntentLauncher.launchIntent(context, store);
		} else {
			IntentLauncher.launchIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse(directUrl)));
		}
	}
}
