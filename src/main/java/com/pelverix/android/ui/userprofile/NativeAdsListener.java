/*
 * Receives the result of the profile ad fetch. On either outcome it clears the owner's pending
 * request, so onStop has nothing to cancel. On success it passes both lists to bindNativeAds,
 * which also wires up the games button.
 */
package com.pelverix.android.ui.userprofile;

import com.pelverix.android.ads.NPNativeAdItem;
import com.pelverix.android.ads.NativeAdManager;
import com.pelverix.android.open.NPLog;

import java.util.ArrayList;

final class NativeAdsListener implements NativeAdManager.NativeAdsCallback {

	private final BaseUserProfileFragment owner;

	NativeAdsListener(final BaseUserProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onError() {
		// On error bindNativeAds is never called, so the games button keeps its plain label and
		// has no click listener.
		owner.adRequest = null;
		NPLog.e("Failed to fetch native ads, \"Games\" and \"Challenges\" buttons wont work.");
	}

	@Override
	public final void onSuccess(final ArrayList<NPNativeAdItem> gameAds, final ArrayList<NPNativeAdItem> challengeAds) {
		owner.adRequest = null;
		owner.bindNativeAds(gameAds, challengeAds);
	}

}
