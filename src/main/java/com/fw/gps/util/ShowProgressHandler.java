/*
 * Builds the client's loading dialog from its loadingMessage and shows it on the handler's thread.
 * It stores the dialog in progressDialog so that DismissProgressHandler can close it later.
 */
package com.fw.gps.util;

import android.os.Handler;
import android.os.Message;

class ShowProgressHandler extends Handler
{
	final WebServiceClient client;

	ShowProgressHandler(WebServiceClient webserviceclient){
		super();
		client = webserviceclient;
	}


	@Override
	public void handleMessage(Message message) 
	{
		try
		{
			super.handleMessage(message);
			client.progressDialog = WebServiceClient.createProgressDialog(client.context,client.loadingMessage);
			client.progressDialog.show();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
