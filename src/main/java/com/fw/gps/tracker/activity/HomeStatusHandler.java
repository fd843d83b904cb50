/*
 * On each message, posts an asynchronous GetDeviceStatus request for the saved device, time zone
 * and warning filter plus the UI language, and registers Home to receive the reply. Any exception
 * while building or sending the request is printed and dropped.
 */
package com.fw.gps.tracker.activity;

import android.os.Handler;

import com.fw.gps.util.AppSettings;
import com.fw.gps.util.WebServiceClient;

class HomeStatusHandler extends Handler {
	final Home home;

	HomeStatusHandler(Home home) {
		this.home = home;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		try {
			super.handleMessage(msg);
			WebServiceClient webServiceClient = new WebServiceClient(home,
					0, null, "GetDeviceStatus");

			java.util.HashMap<String, Object> parameters = new java.util.HashMap<String, Object>();
			parameters.put("DeviceID", AppSettings.getInstance(home).getDeviceId());
			parameters.put("TimeZones", AppSettings.getInstance(home).getTimeZone());
			parameters.put("FilterWarn", AppSettings.getInstance(home).getFilterWarn());
			// Only the language code is sent, such as "en" from en_US, not the full locale.
			parameters.put("Language", home.getResources()
					.getConfiguration().locale.getLanguage());
			webServiceClient.addListener(home);
			webServiceClient.postAsync(parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
