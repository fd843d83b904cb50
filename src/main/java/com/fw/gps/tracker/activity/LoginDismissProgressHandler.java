/*
 * Closes Login's progress dialog when a message arrives; a null dialog is skipped, and errors from
 * dismissing are caught and printed.
 */
package com.fw.gps.tracker.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Login Dismiss Progress Handler
 */
class LoginDismissProgressHandler extends Handler
{
	LoginDismissProgressHandler(Login login)
	{
		this.login = login;
	}

	final Login login;

	@Override
	public void handleMessage(Message msg)
	{
		try
		{
			super.handleMessage(msg);

			if (login.progressDialog != null)
				login.progressDialog.dismiss();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
