/*
 * Forwards the profile screen's edit button click to MyProfileFragment.onEditProfile after logging
 * it, so the login check there also applies to this button.
 */
package com.pelverix.android.ui.userprofile;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelverix.android.analytics.Analytics;

final class EditProfileClickListener implements OnClickListener {
	
	final MyProfileFragment fragment;
	
	/* package */EditProfileClickListener(final MyProfileFragment fragment) {
		super();
		
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		Analytics.logEvent("NPA_PROFILE_EDIT_PROFILE_PRESSED");
		fragment.onEditProfile();
	}
	
}
