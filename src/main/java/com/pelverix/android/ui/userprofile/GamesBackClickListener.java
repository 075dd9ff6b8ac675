/*
 * Closes the games dialog on a back press through closeDialog, so the ad views are reported and
 * onCancelled fires.
 */
package com.pelverix.android.ui.userprofile;

import android.view.View;
import android.view.View.OnClickListener;

final class GamesBackClickListener implements OnClickListener {
	
	final BaseUserGamesFragment fragment;
	
	/* package */GamesBackClickListener(final BaseUserGamesFragment fragment) {
		super();
		
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(final View v) {
		fragment.closeDialog();
	}
}
