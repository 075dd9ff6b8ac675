/*
 * Logs focus on the city field and sets the fragment's cityChanged flag again, so the city text
 * watcher logs one more "filled" event the next time text appears.
 */
package com.pelverix.android.ui.userprofile;

import android.view.View;

import com.pelverix.android.analytics.Analytics;

final class CityFocusListener implements View.OnFocusChangeListener
{
	final EditUserProfileFragment fragment;
	CityFocusListener(final EditUserProfileFragment fragment)
	{
		this.fragment = fragment; 
	}
	
	@Override
	public void onFocusChange(final View v, final boolean hasFocus)
	{
		if (hasFocus)
		{
			Analytics.logEvent("NPA_EDIT_USER_PROFILE_FOCUS_ON_CITY");
			fragment.cityChanged = true;
		}
	}
}
