/*
 * Closes the dialog and then kills the app's own process, ending every activity in it.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;
import android.os.Process;

/**
 * exit confirm listener
 */
class LoginExitListener implements DialogInterface.OnClickListener
{
	LoginExitListener(Login login)
	{
		this.login = login;
	}

	final Login login;

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		Process.killProcess(Process.myPid());
	}
}
