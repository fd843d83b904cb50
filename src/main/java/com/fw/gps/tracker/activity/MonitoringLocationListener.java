/*
 * Receives the phone's location, drops null and near-zero fixes, and stores the rest as
 * myLocation. While the screen is active, it updates overlays in free mode if ready is still set,
 * or recentres in phone-follow mode; ready is then cleared.
 */
package com.fw.gps.tracker.activity;

import com.fw.map.GeoPoint2;
import com.fw.map.MapStatus;
import com.fw.map.MapView;

class MonitoringLocationListener implements MapView.OnMyLocationListener {
	final Monitoring owner;

	MonitoringLocationListener(Monitoring monitoring) {
		owner = monitoring;
	}

	@Override
	public void onMyLocationChanged(GeoPoint2 p) {
		if (p == null || (p.getLatitude() == 0 && p.getLongitude() == 0)) {
			return;
		}

		// Rejects fixes within 1e-8 degrees of 0,0, which the exact zero check above would miss.
		if (p.getLatitude() < 0.00000001 && p.getLongitude() < 0.00000001
				&& p.getLatitude() > -0.00000001
				&& p.getLongitude() > -0.00000001) {
			return;
		}

		owner.myLocation = p;
		if (owner.active) {
			if (owner.followMode == 0 && owner.ready) {
				owner.updateOverlays();
			} else if (owner.followMode == 1) {
				MapStatus mapStatus = new MapStatus();
				mapStatus.setCenter(owner.myLocation);
				owner.mapFragment.setMapStatus(mapStatus);
			}
			owner.ready = false;
		}
	}

}
