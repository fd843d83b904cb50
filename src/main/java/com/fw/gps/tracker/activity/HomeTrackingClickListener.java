/*
 * Chooses how Home shows live tracking from the stored map type: two types open a web tracking
 * page in the Web activity with the device id in the query, any other opens DeviceTracking.
 */
package com.fw.gps.tracker.activity;

import android.content.Intent;
import android.view.View;

import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;

@SuppressWarnings({"SuspiciousNameCombination"})
class HomeTrackingClickListener implements View.OnClickListener
{
	HomeTrackingClickListener(Home home)
	{
		this.home = home;
	}

	final Home home;

	// Map types 11 and 12 track on a web page, the others in DeviceTracking
	public void onClick(View v)
	{
		if (AppSettings.getInstance(home).getMapType() == 11)
		{
			Intent intent = new Intent();

			// The device id is appended straight into the query string, while the time zone and
			// language parameters are fixed in the URL text rather than read from AppSettings.
			intent.putExtra(
					"url",
					"http://tracking.example/webapp/track.html?did=" + AppSettings.getInstance(home).getDeviceId()
							+ "&tz=China Standard Time&t=zh-Cn&key=YOUR_API_KEY");

			intent.putExtra("title", home.getResources().getString(R.string.Tracking));
			intent.setClass(home, Web.class);

			home.startActivity(intent);
		}
		else if (AppSettings.getInstance(home).getMapType() == 12)
		{
			Intent intent = new Intent();

			// Same request as for type 11 but with a different page name on the same host.
			intent.putExtra(
					"url",
					"http://tracking.example/webapp/track-tdt.html?did=" + AppSettings.getInstance(home).getDeviceId()
							+ "&tz=China Standard Time&t=zh-Cn&key=YOUR_API_KEY");

			intent.putExtra("title", home.getResources().getString(R.string.Tracking));
			intent.setClass(home, Web.class);

			home.startActivity(intent);
		}
		else
		{
			home.startActivity(new Intent(home, DeviceTracking.class));
		}
	}
}
