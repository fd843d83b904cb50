/*
 * Lowers the fence radius seek bar by one step and redraws the radius ring. It does nothing once
 * progress is already 0.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

class DeviceZonePointDecreaseClickListener implements View.OnClickListener {
	final DeviceZonePoint point;

	DeviceZonePointDecreaseClickListener(DeviceZonePoint point) {
		this.point = point;
	}

	@Override
	public void onClick(View view) {
		if (point.radiusSeekBar.getProgress() > 0) {
			point.radiusSeekBar.setProgress(point.radiusSeekBar
					.getProgress() - 1);
			point.updateRadiusRing();
		}
	}
}
