/*
 * Shows a full-screen splash and, when a previous session is flagged logged in, logs in again with
 * the stored credentials before choosing the next screen. onCreate sends request 0 (Login2).
 * onResult handles that answer, may offer an update dialog, and then handleLoginResult stores the
 * alarm flags and the account or device data. For login type 0 it sends request 1 (GetDeviceList),
 * whose answer picks the current device and opens Main; other login types take the device from the
 * login answer and open Home. All state goes through the AppSettings singleton, and each failure
 * path, like the not-logged-in case, posts loadingTask on handler after one second.
 */
package com.fw.gps.tracker.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.Application;
import com.fw.gps.util.WebServiceClient;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Loading extends Activity implements WebServiceClient.ResultListener {
	/**
	 * Built in the constructor together with loadingTask, since both wrappers take this activity;
	 * every delayed fallback in this class posts loadingTask on it with a 1000 ms delay.
	 */
	public Handler handler;
	Runnable loadingTask;
	/**
	 * Holds the latest parsed answer; onResult overwrites it with the outer reply and then with
	 * the nested userInfo or deviceInfo object.
	 */
	JSONObject loginResponse;	
	public Loading(){
		handler = new LoadingHandler(this);
		loadingTask = new LoadingSendRunnable(this);
	}
	
	
	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.loading);
		// A login is sent only when a previous session is flagged logged in; otherwise no request
		// is made.
		if(AppSettings.getInstance(this).isLoggedIn() ){
			// local offset from UTC in minutes, sent as "h:mm"
			Calendar c = Calendar.getInstance();
	       	int val = c.get(Calendar.DST_OFFSET);
	        val += c.get(Calendar.ZONE_OFFSET);
	        val = val/(1000 * 60 );
	        // Milliseconds become minutes: UTC+5:30 without DST gives 19800000 ms, so val is 330,
	        // h is 5 and the minute part 30, sent as "5:30". For UTC-3:30, val is -210, h
	        // truncates to -3, and |-210+180| gives "-3:30".
	        int h = val / 60;
	        // Request id 0 routes the answer to the login branch of onResult; id 1 is used for the
	        // device list.
	        WebServiceClient ws = new WebServiceClient(this, 0, (String)getResources().getText(R.string.loging), "Login2");
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("Name", AppSettings.getInstance(this).getUserName());
			param.put("Pass", AppSettings.getInstance(this).getPassword());
			param.put("LoginType", AppSettings.getInstance(this).getLoginType());
			param.put("GMT", h+":"+String.format("%02d", Math.abs(val - h * 60)));
			param.put("LoginAPP", "AIBEILE");
			ws.addListener(this);
			ws.postAsync(param);
		}else {
			 handler.postDelayed(loadingTask, 1000);
		}
	}
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
	    return true;
	}
	
	/**
	 * Performs the same steps as handleLoginResult: reads the dash-separated warnStr flags, then
	 * stores account or device data and continues to the device list or Home.
	 */
	final void saveLoginSettings(JSONObject json) 
	{
		try {
			String warn = json.getString("warnStr");
			if (warn == null || warn.length() == 0)
				warn = "0-0-0-1-1-1-1-1-1-1-1-1-1";
			// Indexes 0, 1, 2, 4, 10, 11 and 12 are read, so the string needs at least 13 parts;
			// the default has exactly 13.
			String warns[] = warn.split("-");
			AppSettings.getInstance(this).setAlarmEnabled(Integer.parseInt(warns[0]) == 1);
			AppSettings.getInstance(this).setSoundEnabled(Integer.parseInt(warns[1]) == 1);
			AppSettings.getInstance(this).setVibrationEnabled(Integer.parseInt(warns[2]) == 1);
			// Each warn code digit is inverted, so flag 1 becomes "0". Digits come from indexes
			// 10, 4, 11 and 12 in that order, so the default string yields "0000".
			AppSettings.getInstance(this).setWarnCodes((Integer.parseInt(warns[10]) == 1 ? "0" : "1")
					+ (Integer.parseInt(warns[4]) == 1 ? "0" : "1")
					+ (Integer.parseInt(warns[11]) == 1 ? "0" : "1")
					+ (Integer.parseInt(warns[12]) == 1 ? "0" : "1"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		try{
			if(AppSettings.getInstance(this).getLoginType() == 0){
				int userId = json.getInt("userID");
				// When the account differs from the stored one, the remembered device is cleared
				// so a device from the previous account is not kept.
				if( AppSettings.getInstance(this).getUserId() != userId ){
					AppSettings.getInstance(this).setDeviceId(0);
					AppSettings.getInstance(this).setDeviceName(null);
				}
				AppSettings.getInstance(this).setUserId(userId);
				AppSettings.getInstance(this).setTimeZone(json.getString("timeZone"));
				WebServiceClient ws = new WebServiceClient(this, 1, (String)getResources().getText(R.string.loading), "GetDeviceList", true);
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("ID", AppSettings. getInstance(this).getUserId());
				param.put("PageNo", 1);
				param.put("PageCount", 10000);
				param.put("TypeID", 0);
				param.put("IsAll", true);
				param.put("Language", getResources().getConfiguration().locale.getLanguage());		
				ws.addListener(this);
				ws.postAsync(param);
			}else{
				int deviceId = json.getInt("deviceID");
				AppSettings.getInstance(this).setDeviceId(deviceId);
				AppSettings.getInstance(this).setDeviceName(json.getString("deviceName"));	
				AppSettings.getInstance(this).setModel(json.getInt("model"));
				AppSettings.getInstance(this).setUserId(0);
				AppSettings.getInstance(this).setTimeZone(json.getString("timeZone"));
				AppSettings.getInstance(this).setShowDw(json.getString("showDw"));
				startActivity(new Intent(this, Home.class));
				finish();
			}
		}catch (JSONException e) {
			e.printStackTrace();
			// A missing key in the login answer stops the flow, and loadingTask runs after one
			// second.
			handler.postDelayed(loadingTask, 1000);
		}
	}


	@Override
	public void onResult(String tag, int reqID, String result) {
		try {
			if (reqID == 0) {
				loginResponse = new JSONObject(result);
				int state = loginResponse.getInt("state");
				if (state == 0) {
					String myVersion = getAppVersionName();
					if(AppSettings.getInstance(this).getLoginType() == 0){
						loginResponse = new JSONObject(loginResponse.getString("userInfo"));
					}else{
						loginResponse = new JSONObject(loginResponse.getString("deviceInfo"));
					}
					// Both versions are compared as doubles: a server "1.3" against an installed
					// "1.2" shows the update dialog. A null installed version skips the check, and
					// a name that fails to parse throws into the outer catch, which falls back.
					if(myVersion!=null && Double.parseDouble(loginResponse.getString("version")) > Double.parseDouble(myVersion)){
						final String url = loginResponse.getString("url");
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage(R.string.find_new_version);
						builder.setTitle(R.string.notice);
						builder.setPositiveButton(R.string.confirm, new LoadingConfirmListener(this, url));						
						builder.setNegativeButton(R.string.cancel, new LoadingRetryListener(this));
						AlertDialog dialog = builder.create();
						dialog.show();
					}else{
						handleLoginResult(loginResponse);						
					}					
				} else {
					if(AppSettings.getInstance(this).getLoginType() == 0){
						Toast.makeText(this, R.string.username_or_password_error, Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(this, R.string.plate_or_password_error, Toast.LENGTH_LONG).show();
					}
					AppSettings.getInstance(this).setLoggedIn(false);
					handler.postDelayed(loadingTask, 1000);
				}
			} else if (reqID == 1) {
				loginResponse = new JSONObject(result);
				int state = loginResponse.getInt("state");
				if (state == 0) {
					((Application) getApplication()).saveDeviceList(
							loginResponse.getJSONArray("arr"), result);
					// The stored selection is read before setDeviceId(0) resets it, so a device no
					// longer in the list does not stay selected. A match restores its id, name,
					// model, command and display settings.
					int deviceId = AppSettings.getInstance(this)
							.getSelectedDeviceId();
					AppSettings.getInstance(this).setDeviceId(0);
					for (int i = 0; i < Application.getDeviceList().length(); i++) {
						JSONObject json = Application.getDeviceList().getJSONObject(i);
						if (deviceId == json.getInt("id")) {
							AppSettings.getInstance(this).setDeviceId(json.getInt("id"));
							AppSettings.getInstance(this).setDeviceName(json.getString("name"));
							AppSettings.getInstance(this).setModel(json.getInt("model"));
							AppSettings.getInstance(this).setSendCommand(json.getString("sendCommand"));
							AppSettings.getInstance(this).setShowDw(json.getString("showDw"));
							break;
						}
					}
					// fall back to the first device if the saved one is gone
					if (AppSettings.getInstance(this).getSelectedDeviceId() == 0) {
						if (Application.getDeviceList().length() > 0) {
							JSONObject json = Application.getDeviceList().getJSONObject(0);
							AppSettings.getInstance(this).setDeviceId(json.getInt("id"));
							AppSettings.getInstance(this).setDeviceName(json.getString("name"));
							AppSettings.getInstance(this).setModel(json.getInt("model"));
							AppSettings.getInstance(this).setSendCommand(json.getString("sendCommand"));
							AppSettings.getInstance(this).setShowDw(json.getString("showDw"));
						}
					}					
					startActivity(new Intent(this, Main.class));
					finish();
				} else if (state == 2002) {
					Toast.makeText(this, R.string.nodevice, Toast.LENGTH_LONG).show();
					handler.postDelayed(loadingTask, 1000);
				} else {
					Toast.makeText(this, R.string.getdataerror, Toast.LENGTH_LONG).show();
					handler.postDelayed(loadingTask, 1000);
				}
			}
		} catch (Exception e) {
			// no answer (null) or not the one expected
			e.printStackTrace();
			handler.postDelayed(loadingTask, 1000);
		}
	}
	
	/**
	 * Called only after a successful login with no newer version. Exceptions other than
	 * JSONException, such as a short warnStr or a non-numeric flag, pass up to the catch in
	 * onResult and end in the same one-second fallback.
	 */
	private void handleLoginResult(JSONObject json){
		try {
			String warn = json.getString("warnStr");
			if (warn == null || warn.length() == 0)
				warn = "0-0-0-1-1-1-1-1-1-1-1-1-1";
			String warns[] = warn.split("-");
			AppSettings.getInstance(this).setAlarmEnabled(Integer.parseInt(warns[0]) == 1);
			AppSettings.getInstance(this).setSoundEnabled(Integer.parseInt(warns[1]) == 1);
			AppSettings.getInstance(this).setVibrationEnabled(Integer.parseInt(warns[2]) == 1);
			AppSettings.getInstance(this).setWarnCodes((Integer.parseInt(warns[10]) == 1 ? "0" : "1")
					+ (Integer.parseInt(warns[4]) == 1 ? "0" : "1")
					+ (Integer.parseInt(warns[11]) == 1 ? "0" : "1")
					+ (Integer.parseInt(warns[12]) == 1 ? "0" : "1"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		try{
			// Type 0 needs the account's device list before leaving, so the next screen is chosen
			// in the request 1 branch of onResult. Other types get their single device directly in
			// this answer.
			if(AppSettings.getInstance(this).getLoginType() == 0){
				int userId = json.getInt("userID");
				if( AppSettings.getInstance(this).getUserId() != userId ){
					AppSettings.getInstance(this).setDeviceId(0);
					AppSettings.getInstance(this).setDeviceName(null);
				}
				AppSettings.getInstance(this).setUserId(userId);
				AppSettings.getInstance(this).setTimeZone(json.getString("timeZone"));
				WebServiceClient ws = new WebServiceClient(this, 1, (String)getResources().getText(R.string.loading), "GetDeviceList", true);
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("ID", AppSettings. getInstance(this).getUserId());
				param.put("PageNo", 1);
				// PageCount 10000 on page 1 with IsAll true asks for the whole list in one answer.
				param.put("PageCount", 10000);
				param.put("TypeID", 0);
				param.put("IsAll", true);
				param.put("Language", getResources().getConfiguration().locale.getLanguage());		
				ws.addListener(this);
				ws.postAsync(param);
			}else{
				int deviceId = json.getInt("deviceID");
				AppSettings.getInstance(this).setDeviceId(deviceId);
				AppSettings.getInstance(this).setDeviceName(json.getString("deviceName"));	
				AppSettings.getInstance(this).setModel(json.getInt("model"));
				AppSettings.getInstance(this).setUserId(0);
				AppSettings.getInstance(this).setTimeZone(json.getString("timeZone"));
				AppSettings.getInstance(this).setShowDw(json.getString("showDw"));
				startActivity(new Intent(this, Home.class));
				finish();
			}
		}catch (JSONException e) {
			e.printStackTrace();
			handler.postDelayed(loadingTask, 1000);
		}
	}
	
	/**
	 * Returns the installed versionName, or null when the package lookup throws; onResult then
	 * skips the update check.
	 */
	public String getAppVersionName() {
		String versionName = null;
		try {
			versionName = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
	    return versionName;
	}
	
}
