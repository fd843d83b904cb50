/*
 * Background loop that posts an empty message to the Monitoring refresh handler each second until
 * the thread is interrupted.
 */
package com.fw.gps.tracker.activity;

class RefreshTickRunnable implements Runnable {
	final Monitoring owner;

	RefreshTickRunnable(Monitoring monitor) {
		owner = monitor;
	}

	@Override
	public void run() {
		try {
			while (true) {
				owner.refreshHandler.sendEmptyMessage(0);
				Thread.sleep(1000);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

}
