package com.fw.gps.tracker.activity;

import com.fw.map.GeoPoint2;
import com.fw.map.MapStatus;
import com.fw.map.MapView;

class MapClickListener implements MapView.OnMyLocationListener {
	final Monitoring owner;

	MapClickListener(Monitoring monitoring) {
		owner = monitoring;
	}

	@Override
	public void onMyLocationChanged(GeoPoint2 p) {
		if (p == null || (p.getLatitude() == 0 && p.getLongitude() == 0)) {
			return;
		}

		if (p.getLatitude() < 0.00000001 && p.getLongitude() < 0.00000001
				&& p.getLatitude() > -0.00000001
				&& p.getLongitude() > -0.00000001) {
			return;
		}

		owner.locationOverlay = p;
		if (owner.active) {
			if (owner.counter == 0 && owner.ready) {
				owner.updateOverlays();
			} else if (owner.counter == 1) {
				MapStatus mapStatus = new MapStatus();
				mapStatus.setCenter(owner.locationOverlay);
				owner.mapFragment.setMapStatus(mapStatus);
			}
			owner.ready = false;
		}
	}

}
