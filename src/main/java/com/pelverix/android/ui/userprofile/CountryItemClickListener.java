/*
 * Handles a pick from the country dropdown: logs the first pick after each focus, stores the
 * picked entry as the selected country used by the city search and saveProfile, and empties the
 * city suggestions and city text so nothing from the previous country remains.
 */
package com.pelverix.android.ui.userprofile;

import android.view.View;
import android.widget.AdapterView;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.localization.LocalizedString;

final class CountryItemClickListener implements AdapterView.OnItemClickListener
{
	final EditUserProfileFragment fragment;
	CountryItemClickListener(final EditUserProfileFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Track filling in the country.
		if (fragment.countryChanged)
		{
			Analytics.logEvent("NPA_EDIT_USER_PROFILE_FILLED_COUNTRY");
			fragment.countryChanged = false;
		}
		// Set the selected country for search.
		Object selectedCountryObject = parent.getItemAtPosition(position);
		fragment.selectedCountry = (LocalizedString)selectedCountryObject;
		// Trigger refresh of the city adapter.
		if (null != fragment.cityAdapter)
		{
			fragment.cityAdapter.clear();
			fragment.cityEdit.setText(null);
		}
	}
}
