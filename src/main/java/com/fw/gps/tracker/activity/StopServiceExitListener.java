/*
 * Exit handler for the Message screen. It closes the dialog, stops the Alert service by explicit
 * intent, and then kills the app process.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.fw.abl.gt.service.Alert;

class StopServiceExitListener implements
		android.content.DialogInterface.OnClickListener {
	final Message owner;

	StopServiceExitListener(Message message) {
		owner = message;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(owner,Alert.class);
		owner.stopService(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
