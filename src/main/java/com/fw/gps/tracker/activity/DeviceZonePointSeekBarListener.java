/*
 * Redraws the DeviceZonePoint radius ring on every progress change, whether from a drag or from
 * setProgress in the increase and decrease buttons. Touch start and stop need no action.
 */
package com.fw.gps.tracker.activity;

import android.widget.SeekBar;

class DeviceZonePointSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final DeviceZonePoint point;

	DeviceZonePointSeekBarListener(DeviceZonePoint point) {
		this.point = point;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		point.updateRadiusRing();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
