/*
 * Dialog button listener for Login that only dismisses the dialog it belongs to.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

/**
 * dismisses the dialog
 */
class LoginDismissListener implements DialogInterface.OnClickListener
{

	LoginDismissListener(Login login)
	{
		this.login = login;
	}

	final Login login;

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
