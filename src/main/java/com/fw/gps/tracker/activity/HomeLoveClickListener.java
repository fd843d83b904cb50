/*
 * Click listener on Home that starts the Love activity through an explicit intent; Home is not
 * finished here.
 */
package com.fw.gps.tracker.activity;

import android.content.Intent;
import android.view.View;

@SuppressWarnings({"SuspiciousNameCombination"})
class HomeLoveClickListener implements View.OnClickListener
{
	HomeLoveClickListener(Home home)
	{
		this.home = home;
	}

	final Home home;

	public void onClick(View v)
	{
		Intent intent = new Intent();

		intent.setClass(home, Love.class);

		home.startActivity(intent);
	}
}
