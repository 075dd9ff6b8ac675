/*
 * Opens the birthday date picker from the birthday button, capping the selectable years at the
 * year given at construction, which the fragment sets to 13 below the current year.
 */
package com.pelverix.android.ui.userprofile;

import android.view.View;

import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.open.ui.datetimepicker.date.DatePickerDialog;

final class BirthdayClickListener implements View.OnClickListener
{
	final EditUserProfileFragment fragment;
	final DatePickerDialog dialog;
	final int year;
	
	BirthdayClickListener(final EditUserProfileFragment fragment, final DatePickerDialog dialog, final int year)
	{
		this.fragment = fragment;
		this.dialog = dialog;
		this.year = year;
	}
	
	@Override
	public void onClick(final View v)
	{
		// Limit the selectable years to the latest allowed birth year.
		Analytics.logEvent("NPA_EDIT_USER_PROFILE_FOCUS_ON_BIRTHDAY");
		// Only the upper bound is reset on each click; the lower bound stays whatever the dialog
		// already holds.
		dialog.setYearRange(dialog.getMinYear(),year);
		dialog.setCloseOnSingleTapDay(false);
		dialog.show(fragment.getChildFragmentManager(), dialog.getTag());
	}
}
