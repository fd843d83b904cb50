/*
 * Sends an empty message to the service's handler every 5000 ms until the thread is interrupted,
 * which ends the loop.
 */
package com.fw.abl.gt.service;

class AlertPollRunnable implements Runnable {
	final Alert alert;
	
	AlertPollRunnable(Alert alert) {
		this.alert = alert;
	}
	
	@Override
	public void run() {
		try {
			while (true) {
				alert.handler.sendEmptyMessage(0);
				Thread.sleep(5000);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}			
	}
}
