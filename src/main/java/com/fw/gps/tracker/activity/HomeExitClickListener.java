/*
 * Exit confirmation for Home: closes the dialog, stops the Alert service, then kills the app's own
 * process.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;

import com.fw.abl.gt.service.Alert;

@SuppressWarnings({"SuspiciousNameCombination"})
class HomeExitClickListener implements DialogInterface.OnClickListener
{
	HomeExitClickListener(Home home)
	{
		this.home = home;
	}

	final Home home;

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();

		Intent intent = new Intent(home, Alert.class);

		// The service is stopped first because nothing after killProcess runs.
		home.stopService(intent);

		Process.killProcess(Process.myPid());
	}
}
