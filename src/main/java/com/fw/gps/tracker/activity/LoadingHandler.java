/*
 * Whatever message arrives, moves from Loading to the Login activity and finishes Loading so back
 * does not return to it.
 */
package com.fw.gps.tracker.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * work with Loading
 */
class LoadingHandler extends Handler
{
	LoadingHandler(Loading loading)
	{
		this.loading = loading;
	}

	final Loading loading;

	public void handleMessage(Message msg)
	{
		Intent intent = new Intent();

		intent.setClass(loading, Login.class);
		loading.startActivity(intent);
		loading.finish();
	}
}
