/*
 * Opens Home's instructions page in the Web activity, with the URL and a localized title as
 * extras.
 */
package com.fw.gps.tracker.activity;

import android.content.Intent;
import android.view.View;

import com.fw.abl.gt.R;

class HomeInstructionsClickListener implements View.OnClickListener
{
	HomeInstructionsClickListener(Home home)
	{
		this.home = home;
	}

	final Home home;

	public void onClick(View v)
	{
		// A null or empty url leaves the click without effect.
		if ((home.url != null) && (home.url.length() > 0))
		{
			Intent intent = new Intent();

			intent.putExtra("url", home.url);
			intent.putExtra("title", home.getResources().getString(R.string.instructions));
			intent.setClass(home, Web.class);

			home.startActivity(intent);
		}
	}
}
