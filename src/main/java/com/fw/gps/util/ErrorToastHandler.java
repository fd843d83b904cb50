/*
 * Shows a long toast with the internet-error string when a request returned no response. It does
 * this only for clients that have a loadingMessage, so requests made without one fail with no
 * visible notice.
 */
package com.fw.gps.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fw.abl.gt.R;

class ErrorToastHandler extends Handler
{
	final WebServiceClient client;

	ErrorToastHandler(WebServiceClient webserviceclient) {
		super();
		client = webserviceclient;
	}


	@Override
	public void handleMessage(Message message) 
	{
		try
		{
			super.handleMessage(message);
			if (client.loadingMessage != null) {
				Toast.makeText(client.context, R.string.waring_internet_error,
						Toast.LENGTH_LONG).show();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
