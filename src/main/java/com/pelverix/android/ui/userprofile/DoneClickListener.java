package com.pelverix.android.ui.userprofile;

import android.view.View;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.profile.UserSettings;
import com.pelverix.android.localization.StringService;
import com.pelverix.android.ui.dialogs.BaseDialogFragment;

final class DoneClickListener implements View.OnClickListener
{
	final EditUserProfileFragment fragment;
	DoneClickListener(final EditUserProfileFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(final View v)
	{
		// Trigger the update of the user.
		// However if the user was (last) connected with Sync, we need to let him know.
		Analytics.logEvent("NPA_EDIT_USER_PROFILE_ACCEPT_CHANGES");
		UserManager userManager = UserManager.getInstance();
		UserSettings.UserDetails userDetails = userManager.getUserProfile().userDetails;
		// A non-null name means the user was last connected to an external network.
		String lastConnectedExternalNetworkName = userDetails.getSyncNetworkName();
		
		// If this is not null, the user was connected to an external network.
		if (null != lastConnectedExternalNetworkName)
		{
			// Display a message to make sure the user is aware that this action will disconnect Sync from his/her account
			StringService stringService = StringService.getInstance();
			// The resource holds a string key, which StringService then translates.
			String stringIdString = fragment.getResources().getString(R.string.np__string_service_profile_about_to_lose_sync_message);
			String message = stringService.lookup(stringIdString);
			message = LocalizedStrings.replacePlaceholder(message, LocalizedStrings.PlaceholderKey.EXTERNAL_NETWORK_NAME, lastConnectedExternalNetworkName);
			fragment.showMessageDialog(message, R.string.np__string_service_general_button_ok_key, R.string.np__string_service_general_button_cancel_key,
				new BaseDialogFragment.MessageClickListener() {
					
					@Override
					public void onMessageClicked(final int clickedButton)
					{
						// Check if we approved saving the user's profile
						if (BaseDialogFragment.MessageClickListener.BUTTON_POSITIVE == clickedButton)
						{
							// This means the user approved the change
							fragment.saveProfile(fragment.profile);
						}
						
					}
				});
		} else {
			// Attempt to save without any roadblocks
			fragment.saveProfile(fragment.profile);
		}
	}
}
