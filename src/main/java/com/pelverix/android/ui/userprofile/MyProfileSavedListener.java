/*
 * Passes details saved in the profile editor back to MyProfileFragment through setUserDetails, so
 * the profile screen shows the new values.
 */
package com.pelverix.android.ui.userprofile;

import com.pelverix.android.profile.UserSettings.UserDetails;

final class MyProfileSavedListener implements EditUserProfileFragment.ProfileSavedListener {
	
	final MyProfileFragment fragment;
	
	/* package */MyProfileSavedListener(final MyProfileFragment fragment) {
		super();
		
		this.fragment = fragment;
	}
	
	@Override
	public final void onProfileSaved(UserDetails details) {
		fragment.setUserDetails(details);
	}
	
}
