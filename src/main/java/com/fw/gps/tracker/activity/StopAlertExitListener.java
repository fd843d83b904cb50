/*
 * Exit handler on the Monitoring screen. It dismisses the dialog, stops the Alert service by
 * explicit intent, and then ends the app process.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.fw.abl.gt.service.Alert;

class StopAlertExitListener implements
		android.content.DialogInterface.OnClickListener {
	final Monitoring owner;

	StopAlertExitListener(Monitoring monitor) {
		owner = monitor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent();
		intent.setClass(owner,Alert.class);
		owner.stopService(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

}
