/*
 * Opens Home's news page in the Web activity, passing the news URL and a localized title as
 * extras.
 */
package com.fw.gps.tracker.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.fw.abl.gt.R;

/**
 * Home News Click Listener
 */
class HomeNewsClickListener implements View.OnClickListener
{
	HomeNewsClickListener(Home home)
	{
		this.home = home;
	}

	final Home home;

	public void onClick(View v)
	{
		// A null or empty newsUrl makes the click do nothing, so no Web screen opens without a
		// URL.
		if (!TextUtils.isEmpty(home.newsUrl))
		{
			Intent intent = new Intent();

			intent.putExtra("url", home.newsUrl);
			intent.putExtra("title", home.getResources().getString(R.string.news));
			intent.setClass(home, Web.class);

			home.startActivity(intent);
		}
	}
}
