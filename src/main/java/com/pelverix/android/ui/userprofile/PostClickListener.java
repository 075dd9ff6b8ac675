/*
 * Logs a press of the action bar post button and opens the stream post dialog through
 * MyProfileFragment.openPostDialog.
 */
package com.pelverix.android.ui.userprofile;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelverix.android.analytics.Analytics;

final class PostClickListener implements OnClickListener {
	
	final MyProfileFragment fragment;
	
	/* package */PostClickListener(final MyProfileFragment fragment) {
		super();
		
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		Analytics.logEvent("NPA_PROFILE_POST_PRESSED");
		fragment.openPostDialog();
	}
	
}
