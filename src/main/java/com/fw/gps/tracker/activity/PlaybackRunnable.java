/*
 * Background loop that paces track playback on DeviceHistoryView. On each tick it posts an empty
 * message 0 to the view's handler, then sleeps for a delay set by the next track point or the
 * speed bar, until an interrupt ends the loop.
 */
package com.fw.gps.tracker.activity;

class PlaybackRunnable implements Runnable {

	final DeviceHistoryView view;

	PlaybackRunnable(final DeviceHistoryView view) {
		this.view = view;
	}

	public void run() {
		long delay = 0;
		try {
			while (true) {
				// a fixed pause before a stop point, otherwise the speed bar sets the delay
				if (view.trackPoints.size() > view.playSeekBar.getProgress() + 1
						&& view.trackPoints.get(view.playSeekBar.getProgress() + 1).isStop)
					delay = 1500;
				else {
					// The delay grows exponentially as speed progress falls. Progress 100 gives
					// value 0 and 20 ms, progress 50 gives 20 * 2^2.5, about 113 ms, and progress
					// 0 gives 20 * 2^5 = 640 ms.
					double value = (double) 100 - view.speedSeekBar.getProgress();
					delay = (long) (20 * Math.pow(2, value / 100 * 5));
				}
				view.handler.sendEmptyMessage(0);
				Thread.sleep(delay);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
};
