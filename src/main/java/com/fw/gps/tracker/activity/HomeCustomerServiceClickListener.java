/*
 * Opens Home's customer service page in the Web activity, passing the URL and a localized title as
 * extras.
 */
package com.fw.gps.tracker.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.fw.abl.gt.R;

class HomeCustomerServiceClickListener implements View.OnClickListener
{
	HomeCustomerServiceClickListener(Home home)
	{
		this.home = home;
	}

	final Home home;

	public void onClick(View v)
	{
		// A null or empty serviceUrl makes the click do nothing, so no Web screen opens without a
		// URL.
		if (!TextUtils.isEmpty(home.serviceUrl))
		{
			Intent intent = new Intent();

			intent.putExtra("url", home.serviceUrl);
			intent.putExtra("title", home.getResources().getString(R.string.customer_service));
			intent.setClass(home, Web.class);

			home.startActivity(intent);
		}
	}
}
