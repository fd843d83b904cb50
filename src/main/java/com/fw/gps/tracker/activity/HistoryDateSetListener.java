/*
 * Applies a date chosen in the picker to both ends of the DeviceHistory range, so one choice
 * selects a whole day. The start calendar keeps its time of day, while the end calendar moves to
 * 23:59 on the same date. Each calendar's Date is then refreshed and the matching text fields are
 * rewritten with the screen's shared date and time formats.
 */
package com.fw.gps.tracker.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class HistoryDateSetListener implements DatePickerDialog.OnDateSetListener {

	final HistoryDateClickListener clickListener;

	HistoryDateSetListener(final HistoryDateClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// DatePicker delivers a zero-based month, the same as Calendar.MONTH, so the value is
		// stored unchanged.
		clickListener.history.startCalendar.set(Calendar.YEAR, year);
		clickListener.history.startCalendar.set(Calendar.MONTH,
				monthOfYear);
		clickListener.history.startCalendar.set(Calendar.DATE,
				dayOfMonth);
		clickListener.history.startDate = clickListener.history.startCalendar
				.getTime();
		clickListener.history.startDateEdit
				.setText(clickListener.history.dateFormat.format(clickListener.history.startDate));

		clickListener.history.endCalendar.set(Calendar.YEAR, year);
		clickListener.history.endCalendar.set(Calendar.MONTH,
				monthOfYear);
		clickListener.history.endCalendar.set(Calendar.DATE, dayOfMonth);
		clickListener.history.endCalendar.set(Calendar.HOUR_OF_DAY, 23);
		clickListener.history.endCalendar.set(Calendar.MINUTE, 59);
		clickListener.history.endDate = clickListener.history.endCalendar.getTime();
		clickListener.history.endDateEdit.setText(clickListener.history.dateFormat
				.format(clickListener.history.endDate));
		clickListener.history.endTimeEdit
				.setText(clickListener.history.timeFormat.format(clickListener.history.endDate));
	}

}
