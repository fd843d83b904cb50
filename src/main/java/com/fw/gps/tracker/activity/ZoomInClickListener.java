/*
 * Zooms the map in one level, disables the zoom-in button once the maximum zoom is reached, and
 * re-enables zoom-out because the map can zoom out again.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

import com.fw.abl.gt.R;

class ZoomInClickListener implements View.OnClickListener {
	final Monitoring owner;

	ZoomInClickListener(Monitoring monitoring) {
		owner = monitoring;
	}

	@Override
	public void onClick(View v) {
		owner.mapFragment.setZoom(owner.mapFragment.getMapStatus()
				.getZoom() + 1);
		if (owner.mapFragment.getMapStatus().getZoom() >= owner.mapFragment
				.getMaxZoom()) {
			owner.findViewById(R.id.button_zoomin).setEnabled(false);
		}
		owner.findViewById(R.id.button_zoomout).setEnabled(true);
	}

}
