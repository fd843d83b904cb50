/*
 * Reacts to every map status change by choosing a point to follow: the phone location for
 * followMode 1 or the selected device for followMode 2. It recentres on that point when either
 * coordinate differs from the map centre by more than 0.00001 degrees.
 */
package com.fw.gps.tracker.activity;

import com.fw.map.GeoPoint2;
import com.fw.map.MapStatus;
import com.fw.map.MapView;

class MapMoveListener implements MapView.OnFMapStatusChangedListener {
	final Monitoring owner;

	MapMoveListener(Monitoring monitoring) {
		owner = monitoring;
	}

	@Override
	public void onMapStatusChanged(MapStatus ps) {
		// Any other followMode leaves p null, so the map can be panned freely.
		GeoPoint2 p = null;
		if (owner.followMode == 1) {
			p = owner.myLocation;
		} else if (owner.followMode == 2) {
			p = owner.selectedLocation;
		}
		// keep the followed point centred when the map is moved away from it
		if (p != null
				&& (Math.abs(p.getLatitude()
						- ps.getCenter().getLatitude()) > 0.00001 || Math
						.abs(p.getLongitude()
								- ps.getCenter().getLongitude()) > 0.00001)) {

			MapStatus mapStatus = new MapStatus();
			mapStatus.setCenter(p);
			owner.mapFragment.setMapStatus(mapStatus);
		}
	}

}
