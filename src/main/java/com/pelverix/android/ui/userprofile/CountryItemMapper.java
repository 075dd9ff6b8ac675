/*
 * Maps each country entry to its dropdown row: the localized value as the label and a flag
 * drawable looked up from the entry's key.
 */
package com.pelverix.android.ui.userprofile;

import android.graphics.drawable.Drawable;

import com.pelverix.android.localization.LocalizedString;
import com.pelverix.android.ui.dialogs.FlagResolver;

final class CountryItemMapper implements MappedArrayAdapter.ItemMapper<LocalizedString>
{
	final EditUserProfileFragment fragment;
	CountryItemMapper(EditUserProfileFragment f)
	{
		fragment = f;
	}
	
	@Override
	public String getLabel(LocalizedString item)
	{
		return item.getValue();
	}
	
	@Override
	public Drawable getIcon(LocalizedString item)
	{
		// Both lines go through getActivity(), so this needs the fragment to be attached.
		int resourceId = FlagResolver.getFlagResId(fragment.getActivity(), item.getKey());
		return fragment.getActivity().getResources().getDrawable(resourceId);
	}
}
