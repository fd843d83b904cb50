/*
 * Adapts WebServiceClient to a callback-and-execute style. setCallback registers the callback
 * through addListener, execute sends the parameters with postAsync, and both constructors pass
 * their arguments unchanged to the matching superclass constructors.
 */
package com.fw.gps.util;

import android.content.Context;

import java.util.HashMap;

public class ServerRequest extends WebServiceClient {

	public ServerRequest(Context context, int resultCode, boolean loading, String methodName) {
		super(context, resultCode, loading, methodName);
	}

	public ServerRequest(Context context, int resultCode, String loadingMessage, String methodName) {
		super(context, resultCode, loadingMessage, methodName);
	}

	public void setCallback(ResponseCallback callback) {
		addListener(callback);
	}

	public void execute(HashMap<String, Object> params) {
		postAsync(params);
	}

	public interface ResponseCallback extends WebServiceClient.ResultListener {
	}
}
