package com.pelverix.android.ui.userprofile;

import com.pelverix.android.ui.dialogs.EndlessScrollListener;

final class GamesScrollCallback implements EndlessScrollListener.ScrollCallback {
	
	final BaseUserGamesFragment fragment;
	
	/* package */GamesScrollCallback(final BaseUserGamesFragment fragment) {
		super();
		
		this.fragment = fragment;
	}
	
	@Override
	public final void onScrolled() {
		// Forwards each scroll callback to the fragment's subclass hook.
		fragment.onScrolled();
	}
}
