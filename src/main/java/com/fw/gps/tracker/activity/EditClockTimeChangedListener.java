/*
 * Copies each time-picker change straight into EditClock's hour and minute, with hourOfDay in
 * 24-hour form from 0 to 23.
 */
package com.fw.gps.tracker.activity;

import android.widget.TimePicker;

class EditClockTimeChangedListener implements TimePicker.OnTimeChangedListener {
	final EditClock clock;

	EditClockTimeChangedListener(EditClock clock) {
		this.clock = clock;
	}

	@Override
	public void onTimeChanged(TimePicker picker, int hourOfDay, int minute) {
		clock.hour = hourOfDay;
		clock.minute = minute;
	}
}
