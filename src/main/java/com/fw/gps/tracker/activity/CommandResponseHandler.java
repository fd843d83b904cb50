/*
 * Each message sent to this handler starts an asynchronous GetResponse request for the Command
 * activity's current command id, with the Command activity registered to receive the result.
 */
package com.fw.gps.tracker.activity;

import android.os.Handler;
import android.os.Message;

import com.fw.gps.util.AppSettings;
import com.fw.gps.util.WebServiceClient;

import java.util.HashMap;

class CommandResponseHandler extends Handler
{
	CommandResponseHandler(Command command)
	{
		this.command = command;
	}

	final Command command;

	@Override
	public void handleMessage(Message msg)
	{
		try
		{
			super.handleMessage(msg);

			WebServiceClient client = new WebServiceClient(command, 2, false, "GetResponse");

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("CommandID", command.commandId);
			// The stored time zone is sent next to the command id, which is read from Command when
			// the message is handled.
			params.put("TimeZones", AppSettings.getInstance(command).getTimeZone());

			client.addListener(command);
			client.postAsyncDirect(params);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
