/*
 * Opens the editor for a tapped geofence. It records the position as DeviceZone's selectedIndex
 * and notifies the list adapter of the change. For map types 11 and 12 it loads the matching fence
 * web page, carrying the geofence's id, in the Web activity. For other types it passes the fence's
 * id, name, lat, lng and radius to DeviceZonePoint with "New" false.
 */
package com.fw.gps.tracker.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;

class DeviceZoneItemClickListener implements AdapterView.OnItemClickListener {
	final DeviceZone zone;

	DeviceZoneItemClickListener(DeviceZone zone) {
		this.zone = zone;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// This is set before any lookup because every branch below reads
		// zones.get(zone.selectedIndex); position must lie within zones or get throws.
		zone.selectedIndex = position;
		zone.adapter.notifyDataSetChanged();
		Intent intent = new Intent();
		if (AppSettings.getInstance(zone).getMapType() == 11) {
			String url = "http://tracker.example/webapp/fence.html?uid="
					+ AppSettings.getInstance(zone).getUserId() + "&did="
					+ AppSettings.getInstance(zone).getDeviceId() + "&fenceid="
					+ zone.zones.get(zone.selectedIndex).id
					+ "&t=zh-Cn&key=YOUR_API_KEY";
			intent.putExtra("url", url);
			intent.putExtra("title",
					zone.getResources().getString(R.string.selectpoint));
			intent.setClass(zone, Web.class);
			zone.startActivityForResult(intent, 1);
		} else if (AppSettings.getInstance(zone).getMapType() == 12) {
			String url = "http://tracker.example/webapp/fence-tdt.html?uid="
					+ AppSettings.getInstance(zone).getUserId() + "&did="
					+ AppSettings.getInstance(zone).getDeviceId() + "&fenceid="
					+ zone.zones.get(zone.selectedIndex).id
					+ "&t=zh-Cn&key=YOUR_API_KEY";
			intent.putExtra("url", url);
			intent.putExtra("title",
					zone.getResources().getString(R.string.selectpoint));
			intent.setClass(zone, Web.class);
			zone.startActivityForResult(intent, 1);
		} else {
			// Unlike the add path, which sends only "New" true, this path passes the saved fence
			// values along with "New" false.
			intent.putExtra("id", zone.zones.get(zone.selectedIndex).id);
			intent.putExtra("New", false);
			intent.putExtra("name", zone.zones.get(zone.selectedIndex).name);
			intent.putExtra("lat", zone.zones.get(zone.selectedIndex).lat);
			intent.putExtra("lng", zone.zones.get(zone.selectedIndex).lng);
			intent.putExtra("radius", zone.zones.get(zone.selectedIndex).radius);
			intent.setClass(zone, DeviceZonePoint.class);
			zone.startActivityForResult(intent, 0);
		}
	}
}
