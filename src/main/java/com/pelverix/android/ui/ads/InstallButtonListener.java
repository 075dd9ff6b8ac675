/*
 * On a click on an ad's install button, requests install details from NativeAdManager with an
 * InstallCallback, then notifies the OnAdActionListener if there is one.
 */
package com.pelverix.android.ui.ads;

import android.view.View;

import com.pelverix.android.ads.AdScreen;
import com.pelverix.android.ads.NativeAdManager;

final class InstallButtonListener implements View.OnClickListener {
	final AdItemViewHolder holder;
	/**
	 * As constructed by AdItemViewHolder, this holds the ad's item type, and target holds its item
	 * ID.
	 */
	final int itemId;
	final String target;
	final AdScreen request;
	final OnAdActionListener callback;

	InstallButtonListener(final AdItemViewHolder parent, final int itemId, final String target,
			final AdScreen placement, OnAdActionListener callback) {
		this.holder = parent;
		this.itemId = itemId;
		this.target = target;
		this.request = placement;
		this.callback = callback;
	}

	@Override
	public final void onClick(View view) {
		NativeAdManager.getInstance().fetchInstallDetails(itemId, target, request, new InstallCallback(this));

		// onDone fires right after the request call returns, whatever InstallCallback later
		// reports.
		if (callback != null) {
			callback.onDone();
		}
	}
}
