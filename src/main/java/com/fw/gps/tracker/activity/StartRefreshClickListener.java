/*
 * Forces an immediate refresh. With refreshInterval at 1, the message sent here counts it down to
 * 0, so the list is fetched now; the first-load flags are also set again.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

class StartRefreshClickListener implements View.OnClickListener {
	final Monitoring owner;

	StartRefreshClickListener(Monitoring monitoring) {
		owner = monitoring;
	}

	@Override
	public void onClick(View v) {
		owner.firstLoad = true;
		owner.firstAddress = true;
		owner.refreshInterval = 1;
		owner.refreshHandler.sendEmptyMessage(0);
	}

}
