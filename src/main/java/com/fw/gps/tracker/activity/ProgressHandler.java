/*
 * Moves playback forward one step per message while the play checkbox is checked: the play seek
 * bar advances by one, and once it is at its maximum the checkbox is cleared instead. Messages
 * that arrive while the box is unchecked change nothing.
 */
package com.fw.gps.tracker.activity;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

	final DeviceHistoryView view;

	ProgressHandler(final DeviceHistoryView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			if (view.playCheckBox.isChecked()) {
				if (view.playSeekBar.getProgress() < view.playSeekBar.getMax())
					view.playSeekBar.setProgress(view.playSeekBar.getProgress() + 1);
				else
					view.playCheckBox.setChecked(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

};
