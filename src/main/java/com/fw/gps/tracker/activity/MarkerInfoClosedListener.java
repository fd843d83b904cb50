/*
 * A tap on a marker's info popup clears the selection: pendingIndex becomes -1, followMode becomes
 * 0 (free map) and the address panel is hidden.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

import com.fw.map.Marker2;
import com.fw.map.MapView;

class MarkerInfoClosedListener implements MapView.OnPopClickListener {
	final Monitoring owner;

	MarkerInfoClosedListener(Monitoring monitoring) {
		owner = monitoring;
	}

	@Override
	public void onPopClick(Marker2 marker) {
		owner.pendingIndex = -1;
		owner.followMode = 0;
		owner.addressLayout.setVisibility(View.GONE);
	}

}
