/*
 * Mirrors one weekday checkbox into EditClock through setDayFlag, writing '1' when checked and '0'
 * when cleared for the day this listener was built with.
 */
package com.fw.gps.tracker.activity;

import android.widget.CompoundButton;

class EditClockDayCheckListener implements CompoundButton.OnCheckedChangeListener {
	final EditClock clock;
	/**
	 * This is fixed per listener, so each weekday checkbox needs its own instance.
	 */
	private final int day;

	EditClockDayCheckListener(EditClock clock, int day) {
		this.clock = clock;
		this.day = day;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked)
			clock.setDayFlag('1', day);
		else
			clock.setDayFlag('0', day);
	}
}
