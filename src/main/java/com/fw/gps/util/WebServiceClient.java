/*
 * Posts form-encoded parameters to one method of a web service and passes the text of the
 * response's <string> element to registered listeners. postAsync and postAsyncDirect build
 * requestBody and start a RequestTask thread. That thread calls doPost and signals the four
 * handler fields, which show and dismiss a loading dialog, toast an error and deliver results.
 * Because the handlers, the request task and the response share this object's package-private
 * fields, one instance carries one request at a time. When a requested gzip response fails to
 * decompress, gzip is turned off for clients constructed afterwards.
 */
package com.fw.gps.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fw.abl.gt.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.GZIPInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WebServiceClient {
	
	/**
	 * Appended by appendParams as the final Key parameter of every request body.
	 */
	private String secretKey = "YOUR_API_KEY";

	/**
	 * appendParams never clears this, so parameters from an earlier post on the same instance stay
	 * in the body.
	 */
	String requestBody;

	/**
	 * Written by doPost on the request thread and read by the handlers; it is null after a failed
	 * request.
	 */
	String response = null;
	
	private Thread requestThread = null;
	
	/**
	 * Vector's own synchronization makes each add and element read atomic, and addListener
	 * additionally holds lock.
	 */
	private Vector<ResultListener> listeners = new Vector<ResultListener>();
	
	private Lock lock = new ReentrantLock();
	
	private String serviceUrl;
	
    Context context;
    
    /**
     * When this is null, no loading dialog is shown and no error toast either. The boolean
     * constructors leave it null when loading is false.
     */
    String loadingMessage;
    
    Dialog progressDialog;
	
	String methodName;
	
	int resultCode;
	
	/**
	 * True delivers results on the request thread; false posts them to resultHandler.
	 */
	boolean callbackDirect;
	
	private boolean gzipRequested;
	
	/**
	 * Shared by all instances. doPost clears it when a gzip-requested response fails to
	 * decompress. Only the constructor that takes a String message and a gzip flag consults it.
	 */
	private static boolean gzipEnabled = true;
	
	public WebServiceClient(Context context,int resultCode,String loadingMessage, String methodName)
	{
		serviceUrl = "http://api.tracker.example:8090/openapi.asmx";
		this.methodName = methodName;
		this.context = context;
		this.resultCode = resultCode;
		this.loadingMessage = loadingMessage;
		gzipRequested = false;
	}
	
	public WebServiceClient(Context context,int resultCode,String loadingMessage, String methodName,
			boolean gzipRequested)
	{
		serviceUrl = "http://api.tracker.example:8090/openapi.asmx";
		this.methodName = methodName;
		this.context = context;
		this.resultCode = resultCode;
		this.loadingMessage = loadingMessage;
		// Requests gzip only while no earlier response has disabled it.
		if (WebServiceClient.gzipEnabled)
			this.gzipRequested = gzipRequested;
		else
			this.gzipRequested = false;
	}
	
	public WebServiceClient(Context context,int resultCode,boolean loading, String methodName)
	{
		serviceUrl = "http://api.tracker.example:8090/openapi.asmx";
		this.methodName = methodName;
		this.context = context;
		this.resultCode = resultCode;
		if(loading)
		{
			// The boolean forms use the app's generic loading string in place of a message
			// supplied by the caller.
			this.loadingMessage = this.context.getString(R.string.loading);
		}
		gzipRequested = false;
	}
	
	public WebServiceClient(Context context,int resultCode,boolean loading, String methodName,
			boolean gzipRequested)
	{
		serviceUrl = "http://api.tracker.example:8090/openapi.asmx";
		this.methodName = methodName;
		this.context = context;
		this.resultCode = resultCode;
		if(loading)
		{
			this.loadingMessage = this.context.getString(R.string.loading);
		}
		// This form uses the caller's flag as given, without consulting gzipEnabled.
		this.gzipRequested = gzipRequested;
	}
	
	/**
	 * Joins key=value pairs with &, in the map's iteration order. Values are URL-encoded as UTF-8
	 * and keys are used as given, then Key is appended. Example: {a=1, b="x y"} gives
	 * a=1&b=x+y&Key=<secretKey>. A null value throws NullPointerException from toString, and that
	 * exception is not caught here.
	 */
	private void appendParams(Map<String, Object> params)
	{
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			try
			{
				if (requestBody != null && requestBody.length() != 0) {
					requestBody += "&" + entry.getKey() + "="
							+ URLEncoder.encode(entry.getValue().toString(),"utf-8");
				} else {
					requestBody = entry.getKey()
							+ "="
							+ URLEncoder.encode(entry.getValue().toString(),"utf-8");
				}
			}
			catch(UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		// If an empty map left requestBody null, the body starts directly with Key= instead of a
		// leading &.
		requestBody = (requestBody == null ? "" : requestBody + "&") + "Key="+secretKey;
	}
	
	// posts in the background; listeners are notified through resultHandler
	public void postAsync(Map<String, Object> params) {
		// Set before the thread starts, so RequestTask reads the delivery mode chosen for this
		// request.
		callbackDirect = false;
		appendParams(params);
		requestThread = new Thread(requestRunnable);
		requestThread.start();
	}

	// posts in the background; listeners are notified on the request thread
	public void postAsyncDirect(Map<String, Object> params) {
		callbackDirect = true;

		appendParams(params);
		requestThread = new Thread(requestRunnable);
		requestThread.start();
	}

	// sends the request and returns the text of the <string> element
	final String doPost() {
		// Every failure ends in a null result, and RequestTask then signals errorHandler.
		String result = null;
		HttpURLConnection conn = null;
		try {
			// The method name is appended to the service URL as a final path segment.
			URL url = new URL(serviceUrl+"/"+methodName);
			// getBytes uses the platform default charset, which is UTF-8 on Android and so matches
			// the charset declared in Content-Type.
			final byte[] data = requestBody.getBytes();
			if(AppSettings.getInstance(context).logEnabled)
			{
				Log.i("WebService","Request["+methodName+"]:"+data.length);
			}
			conn = (HttpURLConnection) url.openConnection();
			// Connecting times out after 5 s and each read after 10 s. A timeout throws into the
			// outer catch, so the result is null.
			conn.setConnectTimeout(5 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Accept","text/html,application/xhtml+xml,application/xml");
			if (gzipRequested) {
				conn.setRequestProperty("Accept-Encoding", "gzip");
			}
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// Content-Length counts bytes, not characters, so it is taken from the encoded array.
			conn.setRequestProperty("Content-Length", String.valueOf(data.length));
			conn.getOutputStream().write(data);
			conn.getOutputStream().flush();
			conn.getOutputStream().close();
			InputStream is = conn.getInputStream();
			byte[] bytes = null;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count = 0;
			// Reads the whole body into memory, 1024 bytes at a time, before any parsing.
			while ((count = is.read(buffer)) != -1) {
				bos.write(buffer, 0, count);
			}
			bytes = bos.toByteArray();
			byte[] bytesTxt = bytes;
			if (gzipRequested) {
				// gunzip returns null when the bytes are not valid gzip, which leads to the
				// fallback branch below.
				bytesTxt = gunzip(bytes);
				if (bytesTxt != null) {
					if(AppSettings.getInstance(context).logEnabled)
					{
						Log.i("WebService","Reponse["+methodName+"]:"+bytesTxt.length+",GZIP:"+bytes.length+","+new String(bytesTxt,"UTF-8"));
					}
				} else {
					// the response was not gzipped: stop asking for gzip from now on
					WebServiceClient.gzipEnabled = false;
					// The raw bytes are parsed as they are, so this request can still succeed.
					bytesTxt = bytes;
					if(AppSettings.getInstance(context).logEnabled)
					{
						Log.i("WebService","Reponse["+methodName+"]:"+bytesTxt.length+","+new String(bytesTxt,"UTF-8"));
					}
				}
			} else {
				if(AppSettings.getInstance(context).logEnabled)
				{
					Log.i("WebService","Reponse["+methodName+"]:"+bytesTxt.length+","+new String(bytesTxt,"UTF-8"));
				}
			}
			bos.close();
			is.close();
			// Scans every tag and keeps the text of the last <string> element, so
			// <string>42</string> yields "42". If no such element appears, result stays null.
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(new ByteArrayInputStream(bytesTxt), "UTF-8");
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_TAG:
						String tagName = parser.getName();
						if ("string".equals(tagName)) {
							result = parser.nextText();
						}
					}
					event = parser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
			// a failed request lets go of its stream and connection
			if (conn != null)
				conn.disconnect();
		}
		return result;
	}
	
	// returns null if the data is not valid gzip
	public static byte[] gunzip(byte[] bytes) {
		// Any exception, such as a bad gzip header or truncated data, leaves result null.
		byte[] result = null;
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(bytes);
			GZIPInputStream gin = new GZIPInputStream(in);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count = 0;
			while ((count = gin.read(buffer)) != -1) {
				bos.write(buffer, 0, count);
			}
			result = bos.toByteArray();
			bos.close();
			gin.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private Runnable requestRunnable = new RequestTask(this);

	/**
	 * These handlers are created with the instance and bind to the Looper of the thread that
	 * constructs the client. That thread must have a Looper, and it must be the UI thread for the
	 * dialogs and toasts to appear.
	 */
	Handler resultHandler = new ResultHandler(this);

	Handler showProgressHandler = new ShowProgressHandler(this);

	Handler dismissProgressHandler = new DismissProgressHandler(this);

	Handler errorHandler = new ErrorToastHandler(this);

	/**
	 * Inflates the progressdialog layout, starts the progressdialog animation on its image and
	 * sets the message text. It then wraps dialog_view in a Dialog with the loading_dialog style.
	 * The caller must call show on the returned dialog.
	 */
	public static Dialog createProgressDialog(final Context context,final String message) {
		LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.progressdialog, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
        ImageView spaceshipImage = (ImageView) view.findViewById(R.id.img);
        TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.progressdialog);
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(message);
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        // Not cancelable, so the back key does not close it; it closes when dismiss is called, as
        // DismissProgressHandler does.
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        return loadingDialog;
	}
	
	public void addListener(ResultListener listener)
	{
		lock.lock();
		try
		{
			listeners.addElement(listener);
		}
		finally
		{
			lock.unlock();
		}
	}
	
	/**
	 * Walks an Enumeration of the Vector. An exception thrown by any listener stops delivery to
	 * the listeners after it, and that exception is printed, not rethrown.
	 */
	public void notifyListeners(String methodName,int resultCode,String result)
	{
		try
		{
			Enumeration<ResultListener> snapshot = listeners.elements();
			while(snapshot.hasMoreElements())
			{
				ResultListener listener = snapshot.nextElement();
				listener.onResult(methodName, resultCode, result);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * onResult receives the method name, the result code given to the constructor, and the
	 * response text, or null after a failed request.
	 */
	public interface ResultListener extends EventListener
	{
		public void onResult(String methodName,int resultCode,String result);
	}
}
