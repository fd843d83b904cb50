/*
 * Ends the DeviceHistory activity when the attached view is clicked.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final DeviceHistory history;
	FinishClickListener(DeviceHistory history) {
		this.history = history;
	}
	
	@Override
	public void onClick(View v) {
		history.finish();
	}
}
