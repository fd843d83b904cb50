package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

/**
 * dismisses the dialog and handles the login response again
 */
class LoginRetryListener implements DialogInterface.OnClickListener
{
	/**
	 * Closes the dialog and runs handleLoginInfo again on the last stored response.
	 */
	LoginRetryListener(Login login)
	{
		this.login = login;
	}

	final Login login;

	@SuppressWarnings({"SuspiciousNameCombination"})
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		login.handleLoginInfo(login.response);
	}
}
