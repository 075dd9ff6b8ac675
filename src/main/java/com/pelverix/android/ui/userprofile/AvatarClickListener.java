package com.pelverix.android.ui.userprofile;

import android.app.Activity;
import android.view.View;

/**
 * Opens the avatar context menu when the avatar is tapped.
 */
final class AvatarClickListener implements View.OnClickListener
{
	final EditUserProfileFragment fragment;
	AvatarClickListener(final EditUserProfileFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(final View v)
	{
		// Show the picker
		// Need to register the view for a context menu so the on create context menu event will be triggered.
		fragment.registerForContextMenu(v);
		
		// Validate the activity.
		Activity containerActivity = fragment.getActivity();
		// A detached fragment has no activity, so the tap is then ignored.
		if (null != containerActivity)
		{
			containerActivity.openContextMenu(v);
		}
	}
}
