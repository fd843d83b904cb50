/*
 * Runnable that posts a single message with what = 0 to Loading's handler when run.
 */
package com.fw.gps.tracker.activity;

import android.os.Message;

/**
 * work with Loading
 */
class LoadingSendRunnable implements Runnable
{
	LoadingSendRunnable(Loading loading)
	{
		this.loading = loading;
	}

	final Loading loading;

	public void run()
	{
		Message msg = Message.obtain();

		msg.what = 0;
		loading.handler.sendMessage(msg);
	}
}
