/*
 * Raises the fence radius seek bar by one step and redraws the radius ring, stopping at the seek
 * bar's maximum so progress never exceeds getMax().
 */
package com.fw.gps.tracker.activity;

import android.view.View;

class DeviceZonePointIncreaseClickListener implements View.OnClickListener {
	final DeviceZonePoint point;

	DeviceZonePointIncreaseClickListener(DeviceZonePoint point) {
		this.point = point;
	}

	@Override
	public void onClick(View view) {
		if (point.radiusSeekBar.getProgress() < point.radiusSeekBar.getMax()) {
			point.radiusSeekBar.setProgress(point.radiusSeekBar
					.getProgress() + 1);
			point.updateRadiusRing();
		}
	}
}
