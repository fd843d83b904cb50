/*
 * Confirm button on the Loading screen that starts an app update through AppUpdater, passing along
 * the message given when the listener was built.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

import com.fw.gps.util.AppUpdater;

class LoadingConfirmListener implements DialogInterface.OnClickListener
{
	LoadingConfirmListener(Loading loading, String message)
	{
		this.loading = loading;
		this.message = message;
	}

	final Loading loading;
	private final String message;

	public void onClick(DialogInterface dialog, int which)
	{
		new AppUpdater(loading).startUpdate(message);
	}
}
