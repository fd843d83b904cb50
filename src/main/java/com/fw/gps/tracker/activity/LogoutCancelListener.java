/*
 * Cancel button of the logout dialog from HomeLogoutClickListener; it only dismisses the dialog,
 * leaving the user logged in.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener
{
	LogoutCancelListener(HomeLogoutClickListener logoutClick)
	{
		this.logoutClick = logoutClick;
	}

	final HomeLogoutClickListener logoutClick;

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
