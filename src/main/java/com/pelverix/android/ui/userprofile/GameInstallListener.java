/*
 * Passes the adapter's install action to the games fragment's onInstallPressed hook, so each
 * subclass decides what to log.
 */
package com.pelverix.android.ui.userprofile;

import com.pelverix.android.ui.ads.OnAdActionListener;

final class GameInstallListener implements OnAdActionListener {
	
	final BaseUserGamesFragment fragment;
	
	/* package */GameInstallListener(final BaseUserGamesFragment fragment) {
		super();
		
		this.fragment = fragment;
	}
	
	@Override
	public final void onDone() {
		fragment.onInstallPressed();
	}
}
