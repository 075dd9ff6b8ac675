/*
 * Attaches the gender selection listener when run from the spinner's message queue, which happens
 * after setupGenderSpinner has made its initial selection.
 */
package com.pelverix.android.ui.userprofile;

final class GenderSpinnerRunnable implements Runnable
{
	final EditUserProfileFragment fragment;
	GenderSpinnerRunnable(final EditUserProfileFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void run()
	{
		// Track the gender selection.
		fragment.genderSpinner.setOnItemSelectedListener(new GenderSelectionListener(this));
	}
}
