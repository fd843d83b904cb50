/*
 * Shows the page given by the url extra in an embedded WebView, titled by the title extra, with
 * JavaScript, DOM storage, databases and geolocation turned on. When the title equals the Tracking
 * string, the map switch button is shown, the selected device's model is looked up, and the
 * refresh button posts a CR command whose error codes become toasts. When the title equals the
 * Monitoring string, the back button is hidden. The hardware back key walks the WebView history
 * before leaving the activity.
 */
package com.fw.gps.tracker.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.Application;
import com.fw.gps.util.WebServiceClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Web extends Activity implements WebServiceClient.ResultListener {
	WebView webView;
	AlertDialog dialog;
	int model;

	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview);

		findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		((TextView) findViewById(R.id.textView_Title)).setText(getIntent().getStringExtra("title"));

		webView = (WebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);

		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		// Geolocation data is stored in this app's private database directory.
		String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		webView.getSettings().setGeolocationEnabled(true);
		webView.getSettings().setGeolocationDatabasePath(dir);

		webView.requestFocus();
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			// Every link loads in this same WebView; returning true marks the URL as handled here.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {});
		webView.loadUrl(getIntent().getStringExtra("url"));
		
		// The title extra must be present, because equals is called on it directly and a null
		// title would throw here.
		if (getIntent().getStringExtra("title").equals(getResources().getString(R.string.Tracking))) {
			findViewById(R.id.btn_map_switch).setVisibility(View.VISIBLE);
			
			Application application = (Application)this.getApplication();
			// Login mode 0 searches the cached device list for the selected ID; any other mode
			// uses the model stored in AppSettings.
			if(AppSettings.getInstance(this).getLoginMode()==0){
				// A bad entry is logged and skipped; if no entry matches, model keeps its default
				// of 0.
				for (int i = 0; i < Application.getDeviceList().length(); i++) {
					try {
						JSONObject obj=Application.getDeviceList().getJSONObject(i);
						if(AppSettings.getInstance(this).getSelectedId()==obj.getInt("id")){
							model=obj.getInt("model");
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}				
			}else
				model=AppSettings.getInstance(this).getSelectedModel();
						
			findViewById(R.id.button_refresh).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {					
					sendCommand();
				}
			});		
		}
		else if (getIntent().getStringExtra("title").equals(getResources().getString(R.string.Monitoring)))
			findViewById(R.id.button_back).setVisibility(View.GONE);

		// The map switch listener is set for every title, although the button is only made visible
		// for Tracking.
		findViewById(R.id.btn_map_switch).setOnClickListener(new MapTypeClickListener(this));
	}

	/**
	 * True only when Play services report SUCCESS on this device.
	 */
	public boolean isPlayServicesAvailable() {
		return GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
	}

	final void sendCommand() {
		// onResult reacts only to token 101. SN and Paramter are sent empty, and the model is sent
		// as text.
		WebServiceClient wc = new WebServiceClient(this, 101, true, "SendCommandByAPP");
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("SN", "");
		map.put("DeviceID", AppSettings.getInstance(this).getSelectedId());
		map.put("CommandType", "CR");
		map.put("Model", String.valueOf(model));
		map.put("Paramter", "");
		wc.addListener(this);
		wc.postAsync(map);
	}
	
	@Override
	public void onResult(String methodName, int token, String result) {
		// Only the codes -1 to -4 produce a message; any other reply is silent.
		if (token == 101) {
			if (result.equals("-1"))
				Toast.makeText(this, R.string.device_notexist, Toast.LENGTH_LONG).show();
			else if (result.equals("-2"))
				Toast.makeText(this, R.string.device_offline, Toast.LENGTH_LONG).show();
			else if (result.equals("-3"))
				Toast.makeText(this, R.string.command_send_failed, Toast.LENGTH_LONG).show();
			else if (result.equals("-4"))
				Toast.makeText(this, R.string.command_invalid, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back first steps through the page history. Only when there is none does the activity
		// handle the key itself.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			ret = true;
			return ret;
		}
		else
			ret = super.onKeyDown(keyCode, event);
		return ret;
	}
}
