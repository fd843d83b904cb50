/*
 * Confirms logout from the More screen. It stops the Alert service, clears the stored session,
 * starts the Login screen, finishes More and then kills the app process.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.fw.abl.gt.service.Alert;
import com.fw.gps.util.Application;

class LogoutExitListener implements
		android.content.DialogInterface.OnClickListener {
	final More owner;

	LogoutExitListener(More more) {
		owner = more;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		Intent intent = new Intent(owner,Alert.class);
		owner.stopService(intent);
		
		Application.getInstance().clearSession();
		Intent intent2 = new Intent();
		intent2.setClass(owner, Login.class);
		owner.startActivity(intent2);

		owner.finish();

		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
