/*
 * Closes the DeviceZone activity when the view this listener is attached to is clicked.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

class DeviceZoneFinishClickListener implements View.OnClickListener {
	final DeviceZone zone;

	DeviceZoneFinishClickListener(DeviceZone zone) {
		this.zone = zone;
	}

	@Override
	public void onClick(View v) {
		zone.finish();
	}
}
