/*
 * Receives the install details requested by InstallButtonListener and, on success, opens the URL
 * together with its return URL using the Context of the ad row's view.
 */
package com.pelverix.android.ui.ads;

import com.pelverix.android.ads.NativeAdManager;
import com.pelverix.android.ui.dialogs.UrlLauncher;

final class InstallCallback implements NativeAdManager.InstallDetailsCallback {
	final InstallButtonListener mListener;

	InstallCallback(final InstallButtonListener listener) {
		mListener = listener;
	}

	@Override
	public final void onSuccess(final String url, final String returnUrl) {
		UrlLauncher.openUrl(mListener.holder.itemView.getContext(), url, returnUrl);
	}

	@Override
	public final void onError() {
		// Intentionally blank.
	}
}
