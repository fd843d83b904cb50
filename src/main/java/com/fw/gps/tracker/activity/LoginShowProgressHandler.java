/*
 * Shows a non-cancelable spinner dialog with the loading text on Login and stores it in
 * Login.progressDialog, where LoginDismissProgressHandler can later close it.
 */
package com.fw.gps.tracker.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.fw.abl.gt.R;

/**
 * Login Show Progress Handler
 */
class LoginShowProgressHandler extends Handler
{
	LoginShowProgressHandler(Login login)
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

			login.progressDialog = new ProgressDialog(login);
			login.progressDialog.setMessage(login.getResources().getString(R.string.loading));
			// Not cancelable, so the back key cannot close it; only a dismiss call does.
			login.progressDialog.setCancelable(false);
			login.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			login.progressDialog.show();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
