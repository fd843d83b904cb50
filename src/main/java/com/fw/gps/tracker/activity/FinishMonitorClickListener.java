/*
 * Click handler that closes the Monitoring screen by finishing its activity when the view is
 * tapped.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

class FinishMonitorClickListener implements View.OnClickListener {
	final Monitoring owner;

	FinishMonitorClickListener(Monitoring monitoring) {
		owner = monitoring;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
	}

}
