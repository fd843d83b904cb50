/*
 * Application object for the whole process. It records itself for static access, sets up the image
 * loader, and caches the device list twice: in memory, and as the raw server answer in the private
 * "devices" preferences. getDeviceList reloads from that stored answer when the memory copy is
 * gone. clearSession wipes both copies and marks the user logged out.
 */
package com.fw.gps.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONArray;
import org.json.JSONException;

public class Application extends android.app.Application {

	private static Application instance;

	// the cached "arr" of GetDeviceList
	private static JSONArray devices;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		devices = null;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static Application getInstance() {
		return instance;
	}

	public static Context getContext() {
		// Needs onCreate to have run first, since instance is set there.
		return instance.getApplicationContext();
	}

	public Context getAppContext() {
		return getContext();
	}

	// the raw answer is kept so the list survives a restart of the process
	public void saveDeviceList(JSONArray arr, String rawResponse) {
		devices = arr;
		getSharedPreferences("devices", MODE_PRIVATE).edit().putString("deviceList", rawResponse).commit();
	}

	public void saveDevices(JSONArray arr, String rawResponse) {
		saveDeviceList(arr, rawResponse);
	}

	public static JSONArray getDeviceList() {
		if (devices == null && instance != null) {
			String raw = instance.getSharedPreferences("devices", MODE_PRIVATE).getString("deviceList", null);
			try {
				// A missing entry or unparsable text leaves the result null.
				if (raw != null)
					devices = new org.json.JSONObject(raw).getJSONArray("arr");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return devices;
	}

	public static JSONArray getDevices() {
		return getDeviceList();
	}

	public void clearSession() {
		devices = null;
		getSharedPreferences("devices", MODE_PRIVATE).edit().remove("deviceList").commit();
		AppSettings.getInstance(this).setLoggedIn(false);
	}
}
