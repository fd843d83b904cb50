/*
 * Shows the internet-error toast on Login for any message it receives; the message contents are
 * not read.
 */
package com.fw.gps.tracker.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fw.abl.gt.R;

/**
 * Login Toast Handler
 */
class LoginToastHandler extends Handler
{
	LoginToastHandler(Login login)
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

			Toast.makeText(login, R.string.waring_internet_error, Toast.LENGTH_LONG).show();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
