/*
 * Click listener on Home that starts the Navigation activity through an explicit intent; Home is
 * not finished here.
 */
package com.fw.gps.tracker.activity;

import android.content.Intent;
import android.view.View;

@SuppressWarnings({"SuspiciousNameCombination"})
class HomeNavigationClickListener implements View.OnClickListener
{
	HomeNavigationClickListener(Home home)
	{
		this.home = home;
	}

	final Home home;

	public void onClick(View v)
	{
		Intent intent = new Intent();

		intent.setClass(home, Navigation.class);

		home.startActivity(intent);
	}
}
