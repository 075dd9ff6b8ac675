/*
 * Logs focus on the country field and sets countryChanged again, so the country item click
 * listener logs one more "filled" event on the next pick.
 */
package com.pelverix.android.ui.userprofile;

import android.view.View;

import com.pelverix.android.analytics.Analytics;

final class CountryFocusListener implements View.OnFocusChangeListener
{
	final EditUserProfileFragment fragment;
	CountryFocusListener(final EditUserProfileFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onFocusChange(final View v, final boolean hasFocus)
	{
		if (hasFocus)
		{
			Analytics.logEvent("NPA_EDIT_USER_PROFILE_FOCUS_ON_COUNTRY");
			fragment.countryChanged = true;
		}
	}
}
