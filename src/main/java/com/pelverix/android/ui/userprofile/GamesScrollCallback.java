/*
 * Forwards ScrollChangeNotifier's top-changed callback to the games fragment's onScrolled hook,
 * where subclasses log scrolling.
 */
package com.pelverix.android.ui.userprofile;

import com.pelverix.android.ui.dialogs.ScrollChangeNotifier;

final class GamesScrollCallback implements ScrollChangeNotifier.ScrollChangeCallback {
	
	final BaseUserGamesFragment fragment;
	
	/* package */GamesScrollCallback(final BaseUserGamesFragment fragment) {
		super();
		
		this.fragment = fragment;
	}
	
	@Override
	public final void onTopChanged() {
		fragment.onScrolled();
	}
}
