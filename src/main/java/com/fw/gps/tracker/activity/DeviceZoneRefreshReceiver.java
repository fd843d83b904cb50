/*
 * On a "com.fw.gps.refresh" broadcast, starts adding a new geofence the same way the add button
 * does. Map types 11 and 12 open a fence web page with fenceid 0 in Web under request code 1;
 * other types open DeviceZonePoint with "New" true under request code 0. Other actions are
 * ignored.
 */
package com.fw.gps.tracker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;

class DeviceZoneRefreshReceiver extends BroadcastReceiver {
	final DeviceZone zone;

	DeviceZoneRefreshReceiver(DeviceZone zone) {
		this.zone = zone;
	}

	@Override
	public void onReceive(Context context, Intent received) {
		if (received.getAction().equals("com.fw.gps.refresh")) {
			Intent intent = new Intent();
			// AppSettings is read afresh on each broadcast, so a map type changed after the
			// receiver was created still decides the branch.
			if (AppSettings.getInstance(zone).getMapType() == 11) {
				String url = "http://tracker.example/webapp/fence.html?uid="
						+ AppSettings.getInstance(zone).getUserId() + "&did="
						+ AppSettings.getInstance(zone).getDeviceId()
						+ "&fenceid=0&t=zh-Cn&key=YOUR_API_KEY";
				intent.putExtra("url", url);
				intent.putExtra(
						"title",
						zone.getResources().getString(R.string.selectpoint));
				intent.setClass(zone, Web.class);
				zone.startActivityForResult(intent, 1);
			} else if (AppSettings.getInstance(zone).getMapType() == 12) {
				String url = "http://tracker.example/webapp/fence-tdt.html?uid="
						+ AppSettings.getInstance(zone).getUserId() + "&did="
						+ AppSettings.getInstance(zone).getDeviceId()
						+ "&fenceid=0&t=zh-Cn&key=YOUR_API_KEY";
				intent.putExtra("url", url);
				intent.putExtra(
						"title",
						zone.getResources().getString(R.string.selectpoint));
				intent.setClass(zone, Web.class);
				zone.startActivityForResult(intent, 1);
			} else {
				intent.putExtra("New", true);
				intent.setClass(zone, DeviceZonePoint.class);
				zone.startActivityForResult(intent, 0);
			}
		}
	}
}
