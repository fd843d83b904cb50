/*
 * Carries out one WebServiceClient request on a background thread. It requests the loading dialog,
 * calls doPost, and signals the error toast when there is no response. It then notifies listeners,
 * either through resultHandler or directly on this thread, and finally requests that the dialog
 * close.
 */
package com.fw.gps.util;

class RequestTask implements Runnable
{
	final WebServiceClient client;

	RequestTask(WebServiceClient webserviceclient) {
		client = webserviceclient;
	}


	@Override
	public void run() {
		if (client.loadingMessage != null) {
			client.showProgressHandler.sendEmptyMessage(0);
		}
		client.response = client.doPost();
		if (client.response == null) {
			client.errorHandler.sendEmptyMessage(0);
		}
		if (!client.callbackDirect)
		{
			client.resultHandler.sendEmptyMessage(0);
		}
		else
		{
			client.notifyListeners(client.methodName, client.resultCode, client.response);
		}
		if (client.loadingMessage != null) {
			client.dismissProgressHandler.sendEmptyMessage(0);
		}
	}
}
