/*
 * Writes a chosen time into the DeviceHistory start calendar, keeping its date, then refreshes
 * startDate and shows it in the start time field with the screen's time format. The calendar is
 * set before getTime is read; otherwise startDate would keep the previous time.
 */
package com.fw.gps.tracker.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

class HistoryTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	final HistoryTimeClickListener clickListener;

	HistoryTimeSetListener(final HistoryTimeClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		clickListener.history.startCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		clickListener.history.startCalendar.set(Calendar.MINUTE, minute);
		clickListener.history.startDate = clickListener.history.startCalendar.getTime();
		clickListener.history.startTimeEdit
				.setText(clickListener.history.timeFormat.format(clickListener.history.startDate));
	}

}
