/*
 * Sends the FLOWER command for the selected device through an asynchronous SendCommandByAPP
 * request, with the selected flower count as its parameter and Love registered for the reply.
 */
package com.fw.gps.tracker.activity;

import android.view.View;

import com.fw.gps.util.AppSettings;
import com.fw.gps.util.WebServiceClient;

import java.util.HashMap;

@SuppressWarnings({"SuspiciousNameCombination"})
class LoveConfirmClickListener implements View.OnClickListener
{
	LoveConfirmClickListener(Love love)
	{
		this.love = love;
	}

	final Love love;

	public void onClick(View v)
	{
		WebServiceClient client = new WebServiceClient(love, 1, true, "SendCommandByAPP");

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("SN", "");
		params.put("DeviceID", AppSettings.getInstance(love).getDeviceId());
		params.put("CommandType", "FLOWER");
		params.put("Model", 0);
		// The key is spelled Paramter; renaming it changes the request field.
		params.put("Paramter", String.valueOf(love.selectedFlowerCount));

		client.addListener(love);
		client.postAsync(params);
	}
}
