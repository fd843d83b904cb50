/*
 * Click listener that closes the DeviceHistoryView activity passed to its constructor.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

class ViewCloseListener implements View.OnClickListener {

	final DeviceHistoryView view;

	ViewCloseListener(final DeviceHistoryView view) {
		this.view = view;
	}

	public void onClick(View v) {
		view.finish();
	}
}
