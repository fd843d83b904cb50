/*
 * Applies a date chosen in the picker to the DeviceHistory end calendar only, leaving its hour and
 * minute as they were, then refreshes endDate and rewrites the end date field. It reaches the
 * screen through the history field of the HistoryEndDateClickListener that created it.
 */
package com.fw.gps.tracker.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class HistoryEndDateSetListener implements DatePickerDialog.OnDateSetListener {

	final HistoryEndDateClickListener dateButtonListener;

	HistoryEndDateSetListener(final HistoryEndDateClickListener dateButtonListener) {
		this.dateButtonListener = dateButtonListener;
	}

	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		dateButtonListener.history.endCalendar.set(Calendar.YEAR, year);
		dateButtonListener.history.endCalendar.set(Calendar.MONTH, monthOfYear);
		dateButtonListener.history.endCalendar.set(Calendar.DATE, dayOfMonth);
		dateButtonListener.history.endDate = dateButtonListener.history.endCalendar.getTime();
		dateButtonListener.history.endDateEdit.setText(dateButtonListener.history.dateFormat
				.format(dateButtonListener.history.endDate));
	}
	
}
