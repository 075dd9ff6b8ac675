/*
 * Finishes the save started by saveProfile: both outcomes hide the progress first; a failure shows
 * a message and leaves the form open, while success notifies the saved listener if one is set and
 * then closes the dialog.
 */
package com.pelverix.android.ui.userprofile;

import com.pelverix.android.R;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.profile.UserSettings;

final class ProfileUpdateCallback implements UserManager.ProfileUpdateCallback
{
	final EditUserProfileFragment fragment;
	ProfileUpdateCallback(final EditUserProfileFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onUpdateFailed()
	{
		fragment.hideProgress();
		fragment.showMessage(R.string.np__string_service_profile_edit_updating_failed_label_key);
	}
	
	@Override
	public void onUpdated(final UserSettings.UserDetails userDetails)
	{
		// Completed.
		fragment.hideProgress();
		if (null != fragment.profileSavedListener)
		{
			fragment.profileSavedListener.onProfileSaved(userDetails);
		}
		fragment.closeDialog();
	}
}
