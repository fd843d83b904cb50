/*
 * Records the phone's own location on DeviceZonePoint and recenters. In followMode 0 it fits all
 * points only on the first accepted fix; in mode 1 it centers on each new location.
 */
package com.fw.gps.tracker.activity;

import com.fw.map.GeoPoint2;
import com.fw.map.MapStatus;
import com.fw.map.MapView;

class DeviceZonePointLocationListener implements MapView.OnMyLocationListener {
	final DeviceZonePoint point;

	DeviceZonePointLocationListener(DeviceZonePoint point) {
		this.point = point;
	}

	@Override
	public void onMyLocationChanged(GeoPoint2 location) {
		// A fix whose latitude and longitude both lie within 1E-8 of zero is ignored, leaving
		// myLocation and initialCenter unchanged.
		if (location != null
				&& !(location.getLat() == 0d && location.getLng() == 0d)
				&& !(location.getLat() < 1E-8d && location.getLng() < 1E-8d
						&& location.getLat() > -1E-8d && location.getLng() > -1E-8d)) {
			point.myLocation = location;
			if (point.followMode == 0) {
				if (point.initialCenter)
					point.centerOnDevices();
			} else if (point.followMode == 1) {
				MapStatus status = new MapStatus();
				status.setCenter(point.myLocation);
				point.mapView.setMapStatus(status);
			}
			point.initialCenter = false;
		}
	}
}
