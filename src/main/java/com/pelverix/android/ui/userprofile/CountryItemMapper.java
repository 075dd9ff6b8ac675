package com.pelverix.android.ui.userprofile;

import android.graphics.drawable.Drawable;

import com.pelverix.android.strings.Country;
import com.pelverix.android.ui.dialogs.FlagResolver;

final class CountryItemMapper implements MappedArrayAdapter.ItemMapper<Country>
{
	final EditUserProfileFragment fragment;
	CountryItemMapper(EditUserProfileFragment f)
	{
		fragment = f;
	}
	
	@Override
	public String getLabel(Country item)
	{
		return item.getName();
	}
	
	@Override
	public Drawable getIcon(Country item)
	{
		// Called for every row shown, so the fragment must still be attached to an activity.
		int resourceId = FlagResolver.getFlagResId(fragment.getActivity(), item.getCode());
		return fragment.getActivity().getResources().getDrawable(resourceId);
	}
}
