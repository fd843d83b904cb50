/*
 * Redraws the radius ring on DeviceZonePoint when its map reports that it has finished loading.
 */
package com.fw.gps.tracker.activity;

import com.fw.map.MapView;

class DeviceZonePointRefreshListener implements
		MapView.OnFMapLoadedListener {
	final DeviceZonePoint point;

	DeviceZonePointRefreshListener(DeviceZonePoint point) {
		this.point = point;
	}

	@Override
	public void onMapLoaded() {
		point.updateRadiusRing();
	}
}
