/*
 * Opens a date picker preset to the history's end date. Calendar.MONTH is zero-based like
 * DatePickerDialog's month, so it passes straight through, and HistoryEndDateSetListener handles
 * the chosen date.
 */
package com.fw.gps.tracker.activity;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class HistoryEndDateClickListener implements View.OnClickListener {

	final DeviceHistory history;

	HistoryEndDateClickListener(final DeviceHistory history) {
		this.history = history;
	}

	public void onClick(View v) {
		new DatePickerDialog(history, new HistoryEndDateSetListener(this),
				history.endCalendar.get(Calendar.YEAR),
				history.endCalendar.get(Calendar.MONTH),
				history.endCalendar.get(Calendar.DATE)).show();
	}
}
