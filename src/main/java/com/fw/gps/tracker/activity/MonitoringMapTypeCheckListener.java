/*
 * Switches the map tile type when the map-type checkbox toggles: checked passes tile type 2,
 * unchecked passes 1, and the current map type is kept.
 */
package com.fw.gps.tracker.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.fw.abl.gt.R;

class MonitoringMapTypeCheckListener implements CompoundButton.OnCheckedChangeListener {
	final Monitoring owner;

	MonitoringMapTypeCheckListener(Monitoring monitoring) {
		owner = monitoring;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.mapFragment.getMapStatus();
		// The state is read from the checkbox found by id, not from the isChecked argument.
		if (((CheckBox) owner.findViewById(R.id.checkBox_maptype)).isChecked()) {
			owner.mapFragment.setMapAndTileType(owner.mapFragment.getMapType(),
					2);
		} else {
			owner.mapFragment.setMapAndTileType(owner.mapFragment.getMapType(),
					1);
		}
	}

}
