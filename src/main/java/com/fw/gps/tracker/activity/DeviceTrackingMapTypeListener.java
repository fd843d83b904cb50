/*
 * Switches the DeviceTracking map between tile variants when the map-type checkbox changes. It
 * keeps the current map type and passes tile type 2 when checkbox_maptype is checked, otherwise 1,
 * reading the box's state by id.
 */
package com.fw.gps.tracker.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.fw.abl.gt.R;

class DeviceTrackingMapTypeListener implements CompoundButton.OnCheckedChangeListener {
	final DeviceTracking tracking;

	DeviceTrackingMapTypeListener(DeviceTracking tracking) {
		this.tracking = tracking;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		tracking.map.getMapStatus();
		if (((CheckBox) tracking.findViewById(R.id.checkBox_maptype))
				.isChecked()) {
			// 2: satellite tiles
			tracking.map.setMapAndTileType(tracking.map.getMapType(), 2);
		} else {
			// 1: normal tiles
			tracking.map.setMapAndTileType(tracking.map.getMapType(), 1);
		}
	}
}
