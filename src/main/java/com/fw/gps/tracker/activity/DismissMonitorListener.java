/*
 * Dialog button handler for the Monitoring screen; it dismisses the dialog and stops nothing, so
 * the screen keeps running.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class DismissMonitorListener implements
		android.content.DialogInterface.OnClickListener {
	final Monitoring owner;

	DismissMonitorListener(Monitoring owner2) {
		owner = owner2;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
