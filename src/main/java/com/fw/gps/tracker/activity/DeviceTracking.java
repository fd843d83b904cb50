/*
 * Shows one tracked device on a map next to the phone's own location, with its address, the
 * distance between the two, and buttons to recenter, navigate or force a refresh. onCreate builds
 * the views and map fragment and works out the device model. onResume reloads the device id,
 * primes a one-tick countdown and starts a ticker thread, which onPause interrupts.
 * requestTracking posts request code 0, whose parsed reply fills trackInfo and then signals
 * positionHandler; requestAddress posts code 200 and requestPosition posts code 101. onResult
 * dispatches on that code and treats any code other than 0 and 101 as an address reply.
 */
package com.fw.gps.tracker.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.fw.abl.gt.R;
import com.fw.gps.model.DeviceInfo;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.Application;
import com.fw.gps.util.WebServiceClient;
import com.fw.map.Circle;
import com.fw.map.GeoPoint2;
import com.fw.map.MapFragment2;
import com.fw.map.MapStatus;
import com.fw.map.Marker2;
import com.fw.map.calc.DistanceCalculator;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceTracking extends Activity implements View.OnClickListener, Marker2.OnMarkerClickListener, WebServiceClient.ResultListener {
    /**
     * deviceId stays 0 until onResume copies it from the settings, so a tracking request made
     * before then would send 0.
     */
    int deviceId = 0, deviceModel;
    GeoPoint2 carLocation, myLocation;
    DeviceInfo trackInfo;

	private TextView addressView;
	TextView timeoutView;

    int timeoutSeconds = 15;
    
    AlertDialog dialog;
    boolean resumed;
    
	MapFragment2 map = null;		
	Marker2 overlay;
	Circle routeLine;
	
	/**
	 * Lowered to 1 by onResume and by the refresh button just before the timer handler is
	 * signalled.
	 */
	int countdown = 15;
	boolean refreshing = false, started = false;
	private Thread refreshThread = null;
	int followMode = 0;
	Handler refreshHandler = new TrackingTimerHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		refreshing = true;
		started = true;

		setContentView(R.layout.devicetracking);
		findViewById(R.id.button_back).setOnClickListener(this);
		findViewById(R.id.button_refresh).setOnClickListener(this);		
		findViewById(R.id.btn_nav).setOnClickListener(this);
		findViewById(R.id.btn_watchlocat).setOnClickListener(this);
		findViewById(R.id.btn_mlocat).setOnClickListener(this);
				
		// In login mode 0 the model is found by matching the stored device id against the shared
		// device list; if no entry matches, deviceModel keeps its default of 0. Other modes read
		// the model straight from the settings.
		if (AppSettings.getInstance(this).getLoginMode() == 0) {
			for (int i = 0; i < Application.getDeviceList().length(); i++)
				try {
					JSONObject d = Application.getDeviceList().getJSONObject(i);
					if (AppSettings.getInstance(this).getDeviceId() == d.getInt("id")) {
						deviceModel = d.getInt("model");
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
		else 
			deviceModel = AppSettings.getInstance(this).getDeviceModel();
		
		if (deviceModel == 160 || deviceModel == 161)
			((TextView)findViewById(R.id.textView_Title)).setText(R.string.real_time_positioning);
		
		addressView = (TextView)findViewById(R.id.textView_address);
		// The address line shows the device name with a loading text until an address reply
		// replaces the part after the colon.
		addressView.setText(AppSettings.getInstance(this).getDeviceName() + ":" + getResources().getString(R.string.loading));
		timeoutView = (TextView)findViewById(R.id.textView_timeout);

		map = MapFragment2.newInstance();	
		FragmentTransaction f = getFragmentManager().beginTransaction();
		f.replace(R.id.mapView, map);
		f.commit();				
		map.setMyLocationEnabled(true);		
		map.setCompassEnabled(true);
		map.setOnFMapStatusChangedListener(new TrackingMarkerCallback(this));
		map.setOnFMyLocationListener(new TrackingLocationCallback(this));	
		
    	findViewById(R.id.button_zoomin).setOnClickListener(new TrackingZoomInListener(this));
    	findViewById(R.id.button_zoomout).setOnClickListener(new DeviceTrackingZoomOutListener(this));
    	((CheckBox)findViewById(R.id.checkBox_maptype)).setOnCheckedChangeListener(new DeviceTrackingMapTypeListener(this));
    	findViewById(R.id.btn_map_switch).setOnClickListener(new DeviceTrackingMapTypeDialogListener(this));
	}

	public boolean isPlayServicesAvailable() {
		// True only when Play services report SUCCESS; every other status gives false.
		return (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.button_refresh:
			// Re-arms both one-shot flags, so the next tracking request passes true to the client
			// again and the next address request shows the loading text again, then signals both
			// handlers.
			firstTrack = true;
		    refreshing = true;
		    addressPending = true;
		    countdown = 1;
		    refreshHandler.sendEmptyMessage(0);
		    trackHandler.sendEmptyMessage(0);
			break;
		case R.id.btn_nav:
			if (carLocation != null) {
	            try {
		        	// Builds a standard geo: URI from the car position, e.g. geo:22.5,114.1, for
		        	// any installed map app; if none can handle it, the ActivityNotFoundException
		        	// is caught and nothing opens.
		        	Uri gmmIntentUri = Uri.parse("geo:" + carLocation.getLatitude() + "," + carLocation.getLongitude());
		        	
		        	Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
		        	startActivity(mapIntent);
	            } catch (ActivityNotFoundException e) {
	            	e.printStackTrace();
	            }
			}
			break;
		case R.id.btn_watchlocat:
			if (carLocation != null) {
				// Centres on the car at zoom 16; does nothing until a car position has arrived.
				MapStatus status = new MapStatus();
				status.setZoom(16.0f);
				status.setCenter(carLocation);
				map.setMapStatus(status);
			}
			break;
		case R.id.btn_mlocat:
			if (myLocation != null) {
				MapStatus status = new MapStatus();
				status.setZoom(16.0f);
				status.setCenter(myLocation);
				map.setMapStatus(status);
			}
			break;
		}
	}
	
	@Override
	public void onMarkerClick(Marker2 marker)
	{
		map.setSelectedMarker(marker);
	}
	
	final void updateDistance() {
		// The panel is shown only when both points exist and neither phone coordinate equals 0 or
		// -1.
		if (carLocation != null && myLocation != null 
				&& myLocation.getLatitude() != 0 && myLocation.getLongitude() != 0
				&& myLocation.getLatitude() != -1 && myLocation.getLongitude() != -1) {
			findViewById(R.id.linearLayout_distance).setVisibility(View.VISIBLE);
			double distance = DistanceCalculator.distance(carLocation.getLatitude(), carLocation.getLongitude(), myLocation.getLatitude(), myLocation.getLongitude());
			// Above 3,000,000 the panel is hidden again; below 1000 the value prints as whole
			// metres (850.7 gives 850m, since the cast truncates), otherwise as kilometres with
			// two decimals in the default locale (1534.2 gives 1.53km).
			if (distance > 3000000)
				findViewById(R.id.linearLayout_distance).setVisibility(View.GONE);
			else {
				if (distance < 1000)
					((TextView)findViewById(R.id.textView_distance)).setText(new StringBuilder(String.valueOf(getResources().getString(R.string.distance_between_you_and_car))).append(" ").append((int)distance).append("m").toString());
				else
					((TextView)findViewById(R.id.textView_distance)).setText(new StringBuilder(String.valueOf(getResources().getString(R.string.distance_between_you_and_car))).append(" ").append(String.format("%.2f", distance / 1000.0)).append("km").toString());
			}
		} else
			findViewById(R.id.linearLayout_distance).setVisibility(View.GONE);
	}
	
	public void drawRoute()
	{
		if (carLocation != null && myLocation != null) {
			// The line object is created once with its colour and width and then reused; each call
			// only replaces its two points.
			if (routeLine == null) {
				routeLine = new Circle();
				routeLine.setColor(Color.rgb(0, 0xFF, 51));
				routeLine.setWidth(5);				
			}	
			List<GeoPoint2> list = new ArrayList<GeoPoint2>();
			list.add(carLocation);
			list.add(myLocation);
			routeLine.setPoints(list);
			map.addCircle(routeLine);
		}
	}

	final void focusOnPoints() {
		// With both points known, a polyline through car and phone is drawn; otherwise the map
		// centres at zoom 16 on whichever point is known, and with neither nothing happens.
		if (myLocation != null && carLocation != null) {
			List<GeoPoint2> trackingPoints = new LinkedList<>();
			trackingPoints.add(carLocation);
			trackingPoints.add(myLocation);
			map.drawPolyline(trackingPoints);
		} else {
			if (carLocation != null) {
				MapStatus status = new MapStatus();
				status.setZoom(16.0f);				
				status.setCenter(carLocation);				
				map.setMapStatus(status);
			} else if (myLocation != null) {
				MapStatus status = new MapStatus();
				status.setZoom(16.0f);				
				status.setCenter(myLocation);				
				map.setMapStatus(status);
			}
		}
	}
	
	private boolean firstTrack = true;

	final void requestTracking() {		
		// firstTrack is passed to the client on the first call and then cleared, so later calls
		// pass false until the refresh button sets it again.
		WebServiceClient client = new WebServiceClient(this, 0, firstTrack, "GetTracking");
		HashMap<String, Object> params = new HashMap<>();
		params.put("DeviceID", deviceId);
		params.put("Model", 0);
		params.put("TimeZones", AppSettings.getInstance(this).getTimeZone());
		params.put("MapType", "Google");
		params.put("Language", Locale.getDefault().toString());
		client.addListener(this);
		client.postAsync(params);
		
		firstTrack = false;
	}

    // 请求地址信息
    private boolean addressPending = true;
    final void requestAddress(double lat, double lng) {
    	// addressPending makes only the first request after creation or after a refresh reset the
    	// line to the loading text; later requests leave the last address on screen until a reply
    	// replaces it.
    	if (addressPending)
    		addressView.setText(AppSettings.getInstance(this).getDeviceName() + ":" + getResources().getString(R.string.loading));
    	// Request code 200 is handled by the final else branch of onResult.
    	WebServiceClient client = new WebServiceClient(this, 200, false, "GetAddressByLatlng");
		HashMap<String, Object> params = new HashMap<>();
		params.put("Lat", String.valueOf(lat));
		params.put("Lng", String.valueOf(lng));
		params.put("MapType", "Google");
		params.put("Language", Locale.getDefault().toString());
		client.addListener(this);
		client.postAsync(params);
    	
    	addressPending = false;
    }

	private Handler trackHandler = new TrackingRefreshHandler(this);
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
		
	private Handler positionHandler = new TrackingUpdateHandler(this);
		
	@Override
	protected void onPause() {
		resumed = false;
		// Stops the ticker thread started in onResume; each resume creates and starts a fresh
		// thread.
		if (refreshThread != null)
			refreshThread.interrupt();
		map.onPause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		resumed = true;
		// The device id is re-read on every resume, so a device chosen elsewhere while this screen
		// was paused is the one tracked on return.
		deviceId = AppSettings.getInstance(this).getDeviceId();
		countdown = 1;
		refreshHandler.sendEmptyMessage(0);
		refreshThread = new Thread(new TrackingTickRunnable(this));
		refreshThread.start();
		map.onResume();
		super.onResume();
	}
	
	// real time positioning
	final void requestPosition() {
		WebServiceClient client = new WebServiceClient(this, 101, false, "SendCommandByAPP");
		HashMap<String, Object> params = new HashMap<>();
		// Sends command type CR with an empty SN and parameter, using the stored device id rather
		// than the deviceId field.
		params.put("SN", "");
		params.put("DeviceID", AppSettings.getInstance(this).getDeviceId());
		params.put("CommandType", "CR");
		params.put("Model", String.valueOf(deviceModel));
		params.put("Paramter", "");
		client.addListener(this);
		client.postAsync(params);	
	}

	@Override
	public void onResult(String methodName, int requestCode, String result) {
		if (requestCode == 0) {
			try {
				JSONObject d = new JSONObject(result);
				// The fields are filled only on state 0, but positionHandler is signalled for any
				// parsed state, and on other states trackInfo is left as it was.
				if (d.getInt("state") == 0) {
					trackInfo = new DeviceInfo();
					trackInfo.id = AppSettings.getInstance(this).getDeviceId();
					trackInfo.name = AppSettings.getInstance(this).getDeviceName();
					trackInfo.time = d.getString("positionTime");
					trackInfo.lng = Double.parseDouble(d.getString("lng"));
					trackInfo.lat = Double.parseDouble(d.getString("lat"));
					trackInfo.course = d.getString("course");
					trackInfo.speed = Double.parseDouble(d.getString("speed"));
					trackInfo.isStop = d.getInt("isStop") == 1;
					try {
						// stm is optional: when it is absent, the exception is swallowed and
						// stopMinutes keeps its default.
						trackInfo.stopMinutes = d.getString("stm");
					} catch (Exception e) {
						
					}
					trackInfo.positionType = d.getInt("isGPS");
					
					trackInfo.statusText = "";
					// status is either a plain number or number-dash-text: "3" gives status 3 and
					// empty text, and "3-abc" gives status 3 and text abc; only the first two
					// dash-separated parts are used.
					if (d.getString("status").indexOf("-") < 0)
						trackInfo.status = d.getInt("status");
					else {
						String[] ws = d.getString("status").split("-");
						trackInfo.status = Integer.parseInt(ws[0]);
						if (ws.length > 1)
							trackInfo.statusText = ws[1];
					}
				}
				positionHandler.sendEmptyMessage(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (requestCode == 101) {
			// The command reply is a bare code: -1, -2 and -3 each show their own toast, while -4
			// or any other value shows nothing.
			if (result.equals("-1"))
				Toast.makeText(this, R.string.device_notexist, Toast.LENGTH_LONG).show();
			else if (result.equals("-2"))
				Toast.makeText(this, R.string.device_offline, Toast.LENGTH_LONG).show();
			else if (result.equals("-3"))
				Toast.makeText(this, R.string.command_send_failed, Toast.LENGTH_LONG).show();
			else if (result.equals("-4"))
				;
		} else {
			// The only other code posted in this class is 200 from requestAddress, so the reply is
			// taken as plain address text; an empty reply keeps the current line.
			if (result.length() > 0) {
				addressView.setText(AppSettings.getInstance(this).getDeviceName() + ":" + result);
			}
		}
	}
}
