/*
 * Click listener that opens a 24-hour time picker preset to the hour and minute of the
 * DeviceHistory end calendar, and passes itself to a HistoryEndTimeSetListener that receives the
 * choice.
 */
package com.fw.gps.tracker.activity;

import android.app.TimePickerDialog;
import android.view.View;

import java.util.Calendar;

class HistoryEndTimeClickListener implements View.OnClickListener {
	
	final DeviceHistory history;
	
	HistoryEndTimeClickListener(final DeviceHistory history) {
		this.history = history;
	}

	public void onClick(View v) {
		new TimePickerDialog(history, new HistoryEndTimeSetListener(this), history.endCalendar.get(Calendar.HOUR_OF_DAY),
				history.endCalendar.get(Calendar.MINUTE), true).show();
	}
}
