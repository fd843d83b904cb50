/*
 * Click listener on Home that starts the Setting activity through an explicit intent; Home is not
 * finished here.
 */
package com.fw.gps.tracker.activity;

import android.content.Intent;
import android.view.View;

class HomeSettingClickListener implements View.OnClickListener
{
	HomeSettingClickListener(Home home)
	{
		this.home = home;
	}

	final Home home;

	@SuppressWarnings({"SuspiciousNameCombination"})
	public void onClick(View v)
	{
		Intent intent = new Intent();

		intent.setClass(home, Setting.class);

		home.startActivity(intent);
	}
}
