/*
 * Zooms the map out one level, disables the zoom-out button once the minimum zoom is reached, and
 * re-enables zoom-in because the map can zoom in again.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

import com.fw.abl.gt.R;

class ZoomOutClickListener implements View.OnClickListener {
	final Monitoring owner;

	ZoomOutClickListener(Monitoring monitoring) {
		owner = monitoring;
	}

	@Override
	public void onClick(View v) {
		owner.mapFragment.setZoom(owner.mapFragment.getMapStatus()
				.getZoom() - 1);
		if (owner.mapFragment.getMapStatus().getZoom() <= owner.mapFragment
				.getMinZoom()) {
			owner.findViewById(R.id.button_zoomout).setEnabled(false);
		}
		owner.findViewById(R.id.button_zoomin).setEnabled(true);
	}

}
