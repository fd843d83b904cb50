/*
 * Delivers a finished request's method name, result code and response to the client's listeners on
 * the handler's thread; this is the path used by postAsync.
 */
package com.fw.gps.util;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler
{
	final WebServiceClient client;

	ResultHandler(WebServiceClient webserviceclient) {
		super();
		client = webserviceclient;
	}


	@Override
	public void handleMessage(Message message) 
	{
		try
		{
			super.handleMessage(message);
			client.notifyListeners(client.methodName, client.resultCode, client.response);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
