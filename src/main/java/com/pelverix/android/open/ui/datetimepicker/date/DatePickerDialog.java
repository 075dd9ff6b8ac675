package com.pelverix.android.open.ui.datetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.GregorianCalendar;

/**
 * Dialog in which the user picks a day, month and year within the year range; OK (or a tap on a
 * day, when set to close on it) hands the date on. Months count from 0.
 */
public class DatePickerDialog extends DialogFragment implements DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {

	/**
	 * Gets the date the user picked.
	 */
	public interface OnDateSetListener {
		void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
	}

	private static final int DEFAULT_MIN_YEAR = 1900;

	private static final int DEFAULT_MAX_YEAR = 2100;

	private OnDateSetListener listener;

	private int year;

	private int month;

	private int day;

	private int minYear = DEFAULT_MIN_YEAR;

	private int maxYear = DEFAULT_MAX_YEAR;

	private boolean closeOnSingleTapDay;

	private DatePicker picker;

	/**
	 * The dialog starts on the given date. It does not vibrate, whatever vibrate says.
	 */
	public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day, boolean vibrate) {
		final DatePickerDialog dialog = new DatePickerDialog();
		dialog.listener = listener;
		dialog.year = year;
		dialog.month = month;
		dialog.day = day;
		return dialog;
	}

	public void setYearRange(int minYear, int maxYear) {
		this.minYear = minYear;
		this.maxYear = maxYear;
	}

	public int getMinYear() {
		return minYear;
	}

	public void setCloseOnSingleTapDay(boolean closeOnSingleTapDay) {
		this.closeOnSingleTapDay = closeOnSingleTapDay;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		picker = new DatePicker(getActivity());
		picker.setMinDate(new GregorianCalendar(minYear, 0, 1).getTimeInMillis());
		picker.setMaxDate(new GregorianCalendar(maxYear, 11, 31).getTimeInMillis());
		picker.init(year, month, day, this);
		return new AlertDialog.Builder(getActivity()).setView(picker)
				.setPositiveButton(android.R.string.ok, this)
				.setNegativeButton(android.R.string.cancel, null).create();
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		if (closeOnSingleTapDay) {
			dateSet();
			dismiss();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dateSet();
	}

	private void dateSet() {
		year = picker.getYear();
		month = picker.getMonth();
		day = picker.getDayOfMonth();
		if (listener != null) {
			listener.onDateSet(this, year, month, day);
		}
	}
}
