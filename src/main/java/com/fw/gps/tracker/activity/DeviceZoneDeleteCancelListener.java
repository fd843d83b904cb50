/*
 * Closes the delete-confirmation dialog when it is cancelled, for example by the back key, without
 * deleting anything.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class DeviceZoneDeleteCancelListener implements
		DialogInterface.OnCancelListener {
	final DeviceZoneOptionsListener parent;

	DeviceZoneDeleteCancelListener(DeviceZoneOptionsListener parent) {
		this.parent = parent;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
