/*
 * Clears the fragment's selected country when the country field becomes empty; only an empty field
 * does this, so other edits keep the last picked country until another dropdown item is clicked.
 */
package com.pelverix.android.ui.userprofile;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class CountryTextWatcher implements TextWatcher
{
	final EditUserProfileFragment fragment;
	CountryTextWatcher(final EditUserProfileFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
	{
		// Ignore me.
		
	}
	
	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
	{
		// Ignore me.
		
	}
	
	@Override
	public void afterTextChanged(final Editable s)
	{
		// Clean the selection if empty.
		if (TextUtils.isEmpty(s))
		{
			fragment.selectedCountry = null;
		}
	}
}
