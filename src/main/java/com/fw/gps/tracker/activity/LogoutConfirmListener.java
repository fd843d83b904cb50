/*
 * Carries out logout from Home: stops the Alert service, opens Login, finishes Home and clears the
 * logged-in flag in AppSettings.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.fw.abl.gt.service.Alert;
import com.fw.gps.util.AppSettings;

class LogoutConfirmListener implements DialogInterface.OnClickListener
{
	LogoutConfirmListener(HomeLogoutClickListener logoutClick)
	{
		this.logoutClick = logoutClick;
	}

	final HomeLogoutClickListener logoutClick;

	public void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent(logoutClick.home, Alert.class);
		logoutClick.home.stopService(intent);

		intent = new Intent();
		intent.setClass(logoutClick.home, Login.class);
		logoutClick.home.startActivity(intent);
		logoutClick.home.finish();

		// finish only schedules Home's teardown, so Home still works as a Context here after the
		// call.
		AppSettings.getInstance(logoutClick.home).setLoggedIn(false);
	}
}
