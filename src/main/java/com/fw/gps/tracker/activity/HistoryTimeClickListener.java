/*
 * Click listener that opens a 24-hour time picker preset to the hour and minute of the
 * DeviceHistory start calendar, and passes itself to a HistoryTimeSetListener that receives the
 * choice.
 */
package com.fw.gps.tracker.activity;

import android.app.TimePickerDialog;
import android.view.View;

import java.util.Calendar;

class HistoryTimeClickListener implements View.OnClickListener {

	final DeviceHistory history;

	HistoryTimeClickListener(final DeviceHistory history) {
		this.history = history;
	}

	public void onClick(View v) {
		new TimePickerDialog(history, new HistoryTimeSetListener(this),
				history.startCalendar.get(Calendar.HOUR_OF_DAY),
				history.startCalendar.get(Calendar.MINUTE), true).show();
	}
}
