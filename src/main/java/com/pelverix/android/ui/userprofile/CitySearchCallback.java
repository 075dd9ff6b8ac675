/*
 * Appends the city names returned by the city search to the fragment's city dropdown; a null
 * result adds nothing, and earlier entries stay until the city watcher or a country pick clears
 * the adapter.
 */
package com.pelverix.android.ui.userprofile;

import java.util.List;

import com.pelverix.android.localization.StringService;

final class CitySearchCallback implements StringService.CitiesCallback
{
	final CityTextWatcher owner;
	CitySearchCallback(final CityTextWatcher owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onCitiesLoaded(final List<String> results)
	{
		if (null != results)
		{
			// Add the suggest to the results
			for(final String city : results)
			{
				owner.fragment.cityAdapter.add(city);
			}
		}						
	}
}
