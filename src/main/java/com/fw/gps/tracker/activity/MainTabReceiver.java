/*
 * Any broadcast it receives sends the main screen back to its first tab, ignoring what the intent
 * carries.
 */
package com.fw.gps.tracker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainTabReceiver extends BroadcastReceiver
{
	MainTabReceiver(Main main)
	{
		this.main = main;
	}

	final Main main;

	public void onReceive(Context context, Intent intent)
	{
		main.tabHost.setCurrentTab(0);
	}
}
