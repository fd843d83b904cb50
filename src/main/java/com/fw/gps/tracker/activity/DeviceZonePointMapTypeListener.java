/*
 * Switches the DeviceZonePoint map between tile variants when the map-type checkbox changes. It
 * keeps the map's current type and chooses tile type 2 when checkbox_maptype is checked, else 1.
 */
package com.fw.gps.tracker.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.fw.abl.gt.R;

class DeviceZonePointMapTypeListener implements CompoundButton.OnCheckedChangeListener {
	final DeviceZonePoint point;

	DeviceZonePointMapTypeListener(DeviceZonePoint point) {
		this.point = point;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		point.mapView.getMapStatus();
		if (((CheckBox) point.findViewById(R.id.checkBox_maptype))
				.isChecked()) {
			// 2: satellite tiles
			point.mapView.setMapAndTileType(point.mapView.getMapType(), 2);
		} else {
			// 1: normal tiles
			point.mapView.setMapAndTileType(point.mapView.getMapType(), 1);
		}
	}
}
