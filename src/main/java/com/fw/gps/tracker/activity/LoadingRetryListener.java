/*
 * Retry button for Loading: closes the dialog and calls saveLoginSettings again with the login
 * response Loading kept.
 */
package com.fw.gps.tracker.activity;

import android.content.DialogInterface;

class LoadingRetryListener implements DialogInterface.OnClickListener
{
	LoadingRetryListener(Loading loading)
	{
		this.loading = loading;
	}

	final Loading loading;

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		loading.saveLoginSettings(loading.loginResponse);
	}
}
