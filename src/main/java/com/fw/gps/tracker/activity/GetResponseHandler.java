/*
 * On each message, asks the web service for the response to DataSheet's current commandId, along
 * with the configured time zones. The reply goes to DataSheet as listener under kind 2. Any
 * exception is printed, and that request is skipped.
 */
package com.fw.gps.tracker.activity;

import android.os.Handler;
import android.os.Message;

import com.fw.gps.util.AppSettings;
import com.fw.gps.util.WebServiceClient;

import java.util.HashMap;
import java.util.Map;

class GetResponseHandler extends Handler {
	final DataSheet dataSheet;

	GetResponseHandler(DataSheet dataSheet) {
		this.dataSheet = dataSheet;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			super.handleMessage(msg);
			WebServiceClient client = new WebServiceClient(dataSheet, 2, false, "GetResponse");
			Map<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("CommandID", dataSheet.commandId);
			parameters.put("TimeZones", AppSettings.getInstance(dataSheet).timeZones());
			client.addListener(dataSheet);
			client.postAsyncDirect(parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
