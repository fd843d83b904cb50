/*
 * Each message triggers an asynchronous GetResponse request asking for the reply to Love's current
 * command id in the stored time zone, with Love listening for the result.
 */
package com.fw.gps.tracker.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.fw.gps.util.AppSettings;
import com.fw.gps.util.WebServiceClient;

import java.util.HashMap;

@SuppressLint("HandlerLeak")
class LoveQueryHandler extends Handler
{
	LoveQueryHandler(Love love)
	{
		this.love = love;
	}

	final Love love;

	@Override
	public void handleMessage(Message msg)
	{
		try
		{
			super.handleMessage(msg);
			WebServiceClient client = new WebServiceClient(love, 2, false, "GetResponse");

			HashMap<String, Object> params = new HashMap<String, Object>();
			// commandId is read when the message is handled, not when it was posted.
			params.put("CommandID", love.commandId);
			params.put("TimeZones", AppSettings.getInstance(love).getTimeZone());

			client.addListener(love);
			client.postAsyncDirect(params);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
