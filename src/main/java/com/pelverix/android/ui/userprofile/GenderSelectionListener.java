/*
 * Logs each gender selection and resets the fragment's suppressGenderChange flag, which the
 * spinner's touch listener sets on every touch. It is attached only by GenderSpinnerRunnable,
 * after the initial selection has been made.
 */
package com.pelverix.android.ui.userprofile;

import android.view.View;
import android.widget.AdapterView;

import com.pelverix.android.analytics.Analytics;

final class GenderSelectionListener implements AdapterView.OnItemSelectedListener
{
	final GenderSpinnerRunnable owner;
	GenderSelectionListener(GenderSpinnerRunnable o)
	{
		owner = o;
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
		// We don't care about this.
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		Analytics.logEvent("NPA_EDIT_USER_PROFILE_FILLED_GENDER");
		
		owner.fragment.suppressGenderChange = false;
	}
}
