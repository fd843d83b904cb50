/*
 * Click listener on Home that starts the DataSheet activity through an explicit intent; Home
 * itself is not finished here.
 */
package com.fw.gps.tracker.activity;

import android.content.Intent;
import android.view.View;

@SuppressWarnings({"SuspiciousNameCombination"})
class HomeDataSheetClickListener implements View.OnClickListener
{
	HomeDataSheetClickListener(Home home)
	{
		this.home = home;
	}

	final Home home;

	public void onClick(View v)
	{
		Intent intent = new Intent();

		intent.setClass(home, DataSheet.class);

		home.startActivity(intent);
	}
}
