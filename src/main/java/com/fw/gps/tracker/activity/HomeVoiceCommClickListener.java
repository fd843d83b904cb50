/*
 * Click listener on Home that starts the VoiceComm activity through an explicit intent; Home is
 * not finished here.
 */
package com.fw.gps.tracker.activity;

import android.content.Intent;
import android.view.View;

@SuppressWarnings({"SuspiciousNameCombination"})
class HomeVoiceCommClickListener implements View.OnClickListener
{
	HomeVoiceCommClickListener(Home home)
	{
		this.home = home;
	}

	final Home home;

	public void onClick(View v)
	{
		Intent intent = new Intent();

		intent.setClass(home, VoiceComm.class);

		home.startActivity(intent);
	}
}
