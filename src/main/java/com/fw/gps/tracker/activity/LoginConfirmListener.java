/*
 * On the confirm button of Login's dialog, hands the stored message to a new AppUpdater and starts
 * the update.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

import com.fw.gps.util.AppUpdater;

/**
 * update confirm listener
 */
class LoginConfirmListener implements DialogInterface.OnClickListener
{
	LoginConfirmListener(Login login, String message)
	{
		this.login = login;
		this.message = message;
	}

	final Login login;
	private final String message;

	public void onClick(DialogInterface dialog, int which)
	{
		new AppUpdater(login).startUpdate(message);
	}
}
