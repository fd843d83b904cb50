/*
 * Keeps the DeviceZonePoint map pinned to the point being followed. When followMode is 1 or 2 and
 * the map center drifts by more than 1E-5 degrees in either coordinate, the map is snapped back to
 * that point. The radius ring is redrawn whenever the zoom differs from zoomLevel.
 */
package com.fw.gps.tracker.activity;

import com.fw.map.GeoPoint2;
import com.fw.map.MapStatus;
import com.fw.map.MapView;

class DeviceZonePointMarkerListener implements MapView.OnFMapStatusChangedListener {
	final DeviceZonePoint point;

	DeviceZonePointMarkerListener(DeviceZonePoint point) {
		this.point = point;
	}

	@Override
	public void onMapStatusChanged(MapStatus ms) {
		GeoPoint2 position = null;
		// mode 1: follow my location, mode 2: follow the device marker
		if (point.followMode == 1)
			position = point.myLocation;
		else if (point.followMode == 2)
			position = point.watchLocation;
		if (position != null)
			if ((Math.abs(position.getLat() - ms.getCenter().getLat()) > 1E-5d)
					|| (Math.abs(position.getLng() - ms.getCenter().getLng()) > 1E-5d)) {
				ms = new MapStatus();
				ms.setCenter(position);
				point.mapView.setMapStatus(ms);
			}
		if (point.zoomLevel != ms.getZoom()) {
			point.updateRadiusRing();
		}
	}
}
