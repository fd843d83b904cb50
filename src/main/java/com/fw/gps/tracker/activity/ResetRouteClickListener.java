/*
 * Drops the device selection by setting pendingIndex to -1 and clearing the selected marker, then
 * recentres at zoom 16 on the phone location if one is known.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

import com.fw.map.MapStatus;

class ResetRouteClickListener implements View.OnClickListener {
	final Monitoring owner;

	ResetRouteClickListener(Monitoring monitoring) {
		owner = monitoring;
	}

	@Override
	public void onClick(View v) {
		owner.pendingIndex = -1;
		owner.mapFragment.clearSelectedMarker();
		if (owner.myLocation != null) {
			MapStatus status = new MapStatus();
			status.setCenter(owner.myLocation);
			status.setZoom(16.0F);
			owner.mapFragment.setMapStatus(status);
		}
	}

}
