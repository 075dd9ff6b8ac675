/*
 * Receives the picked date, rejects it with a message if the person would be under 13, and
 * otherwise writes it onto the fragment's birthday button.
 */
package com.pelverix.android.ui.userprofile;

import com.pelverix.android.R;
import com.pelverix.android.analytics.Analytics;
import com.pelverix.android.open.ui.datetimepicker.date.DatePickerDialog;

import java.util.GregorianCalendar;

final class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener
{
	final EditUserProfileFragment fragment;
	BirthdayDateSetListener(final EditUserProfileFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onDateSet(final DatePickerDialog view, final int year, final int monthOfYear, final int dayOfMonth)
	{
		Analytics.logEvent("NPA_EDIT_USER_PROFILE_FILLED_BIRTHDAY");
		// The year cap alone is not enough: a date late in the capped year can be less than 13
		// years ago, so the full date is checked here and the button keeps its previous value on
		// rejection.
		if (EditUserProfileFragment.isUnderAge(year, monthOfYear, dayOfMonth))
		{
			// Display message.
			fragment.showMessage(R.string.np__string_service_profile_edit_birthday_under_age_label_key);
		} else {																							
			fragment.showBirthday(new GregorianCalendar(year, monthOfYear, dayOfMonth).getTime());
		}
	}
}
