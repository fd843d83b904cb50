/*
 * Click listener on Home that starts the DeviceHistory activity through an explicit intent; Home
 * is not finished here.
 */
package com.fw.gps.tracker.activity;

import android.content.Intent;
import android.view.View;

@SuppressWarnings({"SuspiciousNameCombination"})
class HomeHistoryClickListener implements View.OnClickListener
{
	HomeHistoryClickListener(Home home)
	{
		this.home = home;
	}

	final Home home;

	public void onClick(View v)
	{
		Intent intent = new Intent();

		intent.setClass(home, DeviceHistory.class);

		home.startActivity(intent);
	}
}
