/*
 * Watches the city field: logs the first non-empty text after each focus and, once a country is
 * selected, starts a city search when the text grows to two or more characters or clears the
 * suggestions when it drops below two.
 */
package com.pelverix.android.ui.userprofile;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.localization.StringService;

final class CityTextWatcher implements TextWatcher
{
	final EditUserProfileFragment fragment;
	CityTextWatcher(final EditUserProfileFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onTextChanged(final CharSequence text, final int start, final int before, final int count)
	{
		// Track if we have text
		if (fragment.cityChanged && !TextUtils.isEmpty(text))
		{
			Analytics.logEvent("NPA_EDIT_USER_PROFILE_FILLED_CITY");
			fragment.cityChanged = false;
		}
		
		// Check if we have any selected country
		if (null != fragment.selectedCountry)
		{
			// Length before this edit: typing "a" after "P" gives 2 - 1 + 0 = 1, so the new length
			// 2 crosses the threshold and a search starts; a third letter starts none, since the
			// old length was already 2.
			int originalLength = text.length() - count + before;
			int newLength = text.length();
			if (newLength >= 2 && originalLength < 2)
			{
				// Initiate a search
				StringService
					.getInstance()
					.fetchCities(
						fragment.selectedCountry.getKey(),
						text.toString(),
						new CitySearchCallback(this));
			} else if (newLength < 2 && originalLength >= 2) {
				// Clear the dropdown
				fragment.cityAdapter.clear();
			}
		}
		
	}
	
	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
	{
		// Ignore me.
		
	}
	
	@Override
	public void afterTextChanged(final Editable s)
	{
		// Ignore me.				
	}
}
