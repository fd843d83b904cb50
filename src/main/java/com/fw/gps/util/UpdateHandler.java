/*
 * Runs the update's UI steps on the handler's thread. Code 1 moves the progress bar to the
 * updater's current percentage. Code 2 closes the progress dialog and starts the install. Any
 * other code is ignored.
 */
package com.fw.gps.util;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler
{
	final AppUpdater updater;

	UpdateHandler(AppUpdater appupdater) {
		super();
		updater = appupdater;
	}

	@Override
	public void handleMessage(Message message) 
	{
		try
		{
			super.handleMessage(message);
			switch (message.what) {
			// download progress
			case 1:updater.progressBar.setProgress(updater.progress);break;
			case 2:
				updater.progressDialog.dismiss();
				// download finished
				updater.installApk();
				break;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
