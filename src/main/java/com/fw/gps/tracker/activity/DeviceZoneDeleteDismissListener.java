/*
 * Handles the Cancel button of the delete-confirmation dialog by just closing it, so the selected
 * geofence is left untouched.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class DeviceZoneDeleteDismissListener implements
		DialogInterface.OnClickListener {
	final DeviceZoneOptionsListener parent;

	DeviceZoneDeleteDismissListener(DeviceZoneOptionsListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
