/*
 * Handles each poll message from AlertPollRunnable by requesting new warnings and voice messages,
 * only while the alarm setting is on. Any exception is printed, and the next message tries again.
 */
package com.fw.abl.gt.service;

import android.os.Handler;
import android.os.Message;

import com.fw.gps.util.AppSettings;

class AlertCheckHandler extends Handler {
	final Alert alert;

	AlertCheckHandler(Alert alert) {
		this.alert = alert;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			super.handleMessage(msg);
			if (AppSettings.getInstance(alert).isAlarmEnabled()) {
				alert.requestWarnAlerts();
				alert.requestVoiceAlerts();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
