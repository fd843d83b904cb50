/*
 * Counts down once per message. When refreshInterval reaches zero it fetches the monitor list and
 * restarts from defaultInterval, then shows the remaining seconds in the timeout label.
 */
package com.fw.gps.tracker.activity;

import android.os.Handler;

import com.fw.abl.gt.R;

class RefreshTimerHandler extends Handler {
	final Monitoring owner;

	RefreshTimerHandler(Monitoring monitor) {
		owner = monitor;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		try {
			super.handleMessage(msg);
			owner.refreshInterval--;
			if (owner.refreshInterval <= 0) {
				owner.fetchMonitorList();
				owner.refreshInterval = owner.defaultInterval;
			}
			owner.timeoutView.setText(owner.getResources()
					.getString(R.string.refresh_timeout)
					.replace("#n", String.valueOf(owner.refreshInterval)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
