/*
 * Closes the client's loading dialog when RequestTask posts to it after a request finishes. It
 * skips the call when no dialog was created, and prints exceptions from dismiss instead of
 * throwing them.
 */
package com.fw.gps.util;

import android.os.Handler;
import android.os.Message;

class DismissProgressHandler extends Handler
{
	final WebServiceClient client;

	DismissProgressHandler(WebServiceClient webserviceclient){
		super();
		client = webserviceclient;
	}


	@Override
	public void handleMessage(Message message) 
	{
		try
		{
			super.handleMessage(message);
			if (client.progressDialog != null)
			{
				client.progressDialog.dismiss();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
