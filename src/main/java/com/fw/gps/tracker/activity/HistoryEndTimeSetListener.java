/*
 * Writes a chosen time into the DeviceHistory end calendar, keeping its date, then refreshes
 * endDate and shows it in the end time field with the screen's time format. The calendar is set
 * before getTime is read; otherwise endDate would keep the previous time.
 */
package com.fw.gps.tracker.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

class HistoryEndTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	final HistoryEndTimeClickListener clickListener;

	HistoryEndTimeSetListener(final HistoryEndTimeClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		clickListener.history.endCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		clickListener.history.endCalendar.set(Calendar.MINUTE, minute);
		clickListener.history.endDate = clickListener.history.endCalendar.getTime();
		clickListener.history.endTimeEdit
				.setText(clickListener.history.timeFormat.format(clickListener.history.endDate));
	}
}
