/*
 * Click listener that closes the AlarmSet activity passed to its constructor by calling finish on
 * it.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

class AlarmSetBackListener implements View.OnClickListener {

	final AlarmSet alarmSet;

	AlarmSetBackListener(final AlarmSet alarmSet) {
		this.alarmSet = alarmSet;
	}

	public void onClick(View v) {
		alarmSet.finish();
	}
}
