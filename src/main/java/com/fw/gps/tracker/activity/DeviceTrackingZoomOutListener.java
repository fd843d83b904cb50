/*
 * Steps the DeviceTracking map out by one zoom level and disables the zoom-out button once the new
 * level reaches the map's minimum. For example, at zoom 4 with a minimum of 3 it sets 3 and then
 * disables the button. Zoom-in is re-enabled every time.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

import com.fw.abl.gt.R;

class DeviceTrackingZoomOutListener implements View.OnClickListener {
	final DeviceTracking tracking;

	DeviceTrackingZoomOutListener(DeviceTracking tracking) {
		this.tracking = tracking;
	}

	@Override
	public void onClick(View view) {
		tracking.map.setZoom(tracking.map.getMapStatus().getZoom() - 1);
		if (tracking.map.getMapStatus().getZoom() <= tracking.map.getMinZoom())
			tracking.findViewById(R.id.button_zoomout).setEnabled(false);
		tracking.findViewById(R.id.button_zoomin).setEnabled(true);
	}
}
