/*
 * Click listener that opens a date picker on the DeviceHistory screen, preset to the year, month
 * and day in its start calendar, and passes itself to a HistoryDateSetListener that receives the
 * choice.
 */
package com.fw.gps.tracker.activity;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class HistoryDateClickListener implements View.OnClickListener {

	final DeviceHistory history;

	HistoryDateClickListener(final DeviceHistory history) {
		this.history = history;
	}

	public void onClick(View v) {
		new DatePickerDialog(history, new HistoryDateSetListener(this),
				history.startCalendar.get(Calendar.YEAR),
				history.startCalendar.get(Calendar.MONTH),
				history.startCalendar.get(Calendar.DATE)).show();
	}
}
