/*
 * Moves the selection to the next device, wrapping from the last back to the first, and centres
 * the map on it at zoom 16 if its location is known.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

import com.fw.map.MapStatus;

class NextItemClickListener implements View.OnClickListener {
	final Monitoring owner;

	NextItemClickListener(Monitoring monitoring) {
		owner = monitoring;
	}

	@Override
	public void onClick(View v) {
		if (owner.devices.size() > 0) {
			// -1 (no selection) becomes 0; with 3 devices, index 2 wraps back to 0.
			owner.pendingIndex++;
			if (owner.pendingIndex < 0) {
				owner.pendingIndex = 0;
			} else if (owner.pendingIndex > owner.devices.size() - 1) {
				owner.pendingIndex = 0;
			}
			owner.selectDevice(owner.devices.get(owner.pendingIndex).id);
			if(owner.selectedLocation != null){
			MapStatus mapStatus = new MapStatus();
			mapStatus.setCenter(owner.selectedLocation);
			mapStatus.setZoom(16.0F);
			owner.mapFragment.setMapStatus(mapStatus);}
		}
	}

}
