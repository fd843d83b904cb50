/*
 * Lets the user create or edit a circular geofence for the selected device by moving a map under a
 * fixed ring drawn at the screen centre and picking a radius on a seek bar. onCreate reads any
 * existing zone from the Intent, positions the map, overlays the ring and sends a GetTracking
 * request. Both web calls report back through onResult, told apart by request code: 0 for the save
 * reply and 1 for the tracking reply. The tracking reply is parsed into devicePosition and then
 * signalled to the handler. On save, the zone centre is the point the map is centred on, and the
 * radius comes from the seek bar in 100 m steps.
 */
package com.fw.gps.tracker.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fw.abl.gt.R;
import com.fw.gps.model.DeviceInfo;
import com.fw.gps.model.RingView;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.WebServiceClient;
import com.fw.map.GeoPoint2;
import com.fw.map.MapFragment2;
import com.fw.map.MapStatus;
import com.fw.map.Marker2;
import com.fw.map.calc.DistanceCalculator;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceZonePoint extends Activity implements View.OnClickListener, WebServiceClient.ResultListener {
	
	private EditText nameInput;

	/**
	 * Phone position used by the my-location button and centerOnDevices; it is null until
	 * assigned, and both callers skip it while null.
	 */
	GeoPoint2 myLocation;

	/**
	 * Device position, with the same null handling as myLocation.
	 */
	GeoPoint2 watchLocation;

	/**
	 * Map zoom recorded by updateRadiusRing each time the ring is resized.
	 */
	float zoomLevel;
	
	MapFragment2 mapView = null;
	
	SeekBar radiusSeekBar;

	private RingView ringView;

	private RelativeLayout mapContainer;
	
	private TextView radiusText;

	/**
	 * Zone centre taken from the Intent; it stays 0 for a new zone, and onCreate treats 0 as no
	 * stored centre.
	 */
	private double lat;
	private double lng;
	Marker2 deviceMarker;

	/**
	 * Server id of the zone being edited, or 0 for a new zone; it is sent as GeofenceID on save.
	 */
	private int geofenceId;
	
	/**
	 * Both flags are cleared when onCreate applies a stored centre.
	 */
	boolean initialCenter = true;
	boolean initialZoom = true;
	
	DeviceInfo devicePosition;
	
	int followMode = 0;
	/**
	 * Receives message 0 after each tracking reply that parses without a JSONException.
	 */
	private Handler handler = new DeviceZonePointHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Remove title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.devicezonepoint);
		TextView txtTitle = (TextView) findViewById(R.id.textView_Title);
		nameInput = (EditText) findViewById(R.id.editText_name);
		
		findViewById(R.id.button_back).setOnClickListener(this);
		findViewById(R.id.button_save).setOnClickListener(this);
		findViewById(R.id.button_zoomin).setOnClickListener(this);
		findViewById(R.id.button_zoomout).setOnClickListener(this);
		findViewById(R.id.btn_watchlocat).setOnClickListener(this);
		findViewById(R.id.btn_mlocat).setOnClickListener(this);
		
		// Get extras
		Intent intent = getIntent();

		geofenceId = 0;
		// "New" defaults to true, so the stored fields load only when the caller passes an
		// explicit false. An empty lat or lng string leaves that coordinate at 0.
		if (!intent.getBooleanExtra("New", true)) {
			if (intent.getStringExtra("lat") != null
					&& intent.getStringExtra("lat").length() > 0)
				lat = Double.parseDouble(intent.getStringExtra("lat"));
			if (intent.getStringExtra("lng") != null
					&& intent.getStringExtra("lng").length() > 0)
				lng = Double.parseDouble(intent.getStringExtra("lng"));
			geofenceId = intent.getIntExtra("id", 0);
			nameInput.setText(intent.getStringExtra("name"));
			txtTitle.setText(getResources().getString(R.string.editelEctronic	));
		}else{
			txtTitle.setText(getResources().getString(R.string.addElectronic));
		}
		radiusText = (TextView) findViewById(R.id.textView_radius);
		radiusSeekBar = (SeekBar) findViewById(R.id.seekBar_Radius);
		// Reverses the (progress + 1) * 100 mapping used elsewhere: a radius of "500" gives
		// progress 4. This runs for new zones too whenever a radius extra is present.
		if (intent.getStringExtra("radius") != null
				&& intent.getStringExtra("radius").length() > 0) {
			radiusSeekBar.setProgress((int) (Double.parseDouble(intent
					.getStringExtra("radius")) / 100 - 1));
		}

		mapView = MapFragment2.newInstance();
		mapView.setMyLocationEnabled(true);
		mapView.setOnFMapLoadedListener(new DeviceZonePointRefreshListener(this));
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.mapView, mapView);
		ft.commit();
		
		// The map is centred on the stored zone at zoom 12 only when both coordinates are
		// non-zero, so a centre lying exactly on the equator or the prime meridian is treated as
		// unset.
		if(lat != 0 && lng != 0){
			initialCenter = false;
			initialZoom = false;
			GeoPoint2 p = new GeoPoint2(2, lat, lng);
			MapStatus ms = new MapStatus();
			ms.setTarget(p);
			ms.setZoom(12f);
			mapView.setMapStatus(ms);
		}
		mapView.setOnFMapStatusChangedListener(new DeviceZonePointMarkerListener(this));

		mapView.setOnFMyLocationListener(new DeviceZonePointLocationListener(this));

		// The ring is centred in the map container, so it marks the map centre that a save will
		// store.
		ringView = new RingView(this);
		mapContainer = (RelativeLayout) findViewById(R.id.relativeLayout_map);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		mapContainer.addView(ringView, params);

		findViewById(R.id.button_increase).setOnClickListener(new DeviceZonePointIncreaseClickListener(this));
		findViewById(R.id.button_reduce).setOnClickListener(new DeviceZonePointDecreaseClickListener(this));
		CheckBox checkbox = (CheckBox) findViewById(R.id.checkBox_maptype);
		checkbox.setOnCheckedChangeListener(new DeviceZonePointMapTypeListener(this));
		
		radiusSeekBar.setOnSeekBarChangeListener(new DeviceZonePointSeekBarListener(this));
		// Fetches the device's latest position once; the reply arrives in onResult with request
		// code 1.
		requestTracking();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.button_zoomin:
			// After each zoom step, the button for any limit just reached is disabled and the
			// opposite button is re-enabled.
			mapView.setZoom(mapView.getMapStatus().getZoom() + 1);
			if (mapView.getMapStatus().getZoom() >= mapView.getMaxZoom())
				findViewById(R.id.button_zoomin).setEnabled(false);
			findViewById(R.id.button_zoomout).setEnabled(true);
			break;
		case R.id.button_zoomout:
			mapView.setZoom(mapView.getMapStatus().getZoom() - 1);
			if (mapView.getMapStatus().getZoom() <= mapView.getMinZoom())
				findViewById(R.id.button_zoomout).setEnabled(false);
			findViewById(R.id.button_zoomin).setEnabled(true);
			break;
		case R.id.button_save:
			if (nameInput.getText().toString().trim() == null
					|| nameInput.getText().toString().trim().length() == 0) {
				Toast.makeText(this, R.string.name_empty, Toast.LENGTH_LONG).show();
				return;
			}

			// The zone centre is the current map target, not the lat/lng read from the Intent, so
			// dragging the map moves the zone.
			double lat = mapView.getMapStatus().getTarget().getLatitudeAlt();
			double lng = mapView.getMapStatus().getTarget().getLongitudeAlt();
			double radius = 100;

			try {
				// Progress 0 maps to 100 m and progress 9 maps to 1000 m.
				radius = (radiusSeekBar.getProgress() + 1) * 100;
				if (radius < 100) {
					Toast.makeText(this, R.string.radius_error_100, Toast.LENGTH_LONG).show();
					return;
				}
			} catch (Exception e) {
				Toast.makeText(this, R.string.radius_error, Toast.LENGTH_LONG).show();
				return;
			}

			// Request code 0 marks this reply as the save result in onResult.
			WebServiceClient client = new WebServiceClient(this, 0, true, "SaveGeofence");
			HashMap<String, Object> props = new HashMap<String, Object>();

			// Login mode 0 sends the stored user id; any other mode sends -1.
			if (AppSettings.getInstance(this).getLoginMode() == 0) {
				props.put("UserID", AppSettings.getInstance(this).getUserId());
			} else {
				props.put("UserID", -1);
			}
			props.put("DeviceID", AppSettings.getInstance(this).getSelectedDeviceId());
			props.put("GeofenceName", nameInput.getText().toString().trim());
			props.put("Remark", "");
			props.put("Lat", String.valueOf(lat));
			props.put("Lng", String.valueOf(lng));
			props.put("Radius", String.valueOf(radius));
			props.put("GeofenceID", geofenceId);
			props.put("MapType", "Google");
			client.addListener(this);
			// The screen stays open until onResult reports the outcome.
			client.postAsync(props);
			break;
		case R.id.btn_watchlocat:
			if(watchLocation != null){
				MapStatus ms = new MapStatus();
				ms.setZoom(16f);
				ms.setTarget(watchLocation);
				mapView.setMapStatus(ms);
			}
			break;

		case R.id.btn_mlocat:
			if(myLocation != null){
				MapStatus m = new MapStatus();
				m.setZoom(16f);
				m.setTarget(myLocation);
				mapView.setMapStatus(m);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * With both positions known, a line is drawn between them and the camera is not moved. With
	 * only one known, the map centres on it at zoom 16, and with neither nothing happens.
	 */
	final void centerOnDevices() {
		if (myLocation != null && watchLocation != null) {
			List<GeoPoint2> ps = new LinkedList<GeoPoint2>();
			ps.add(watchLocation);
			ps.add(myLocation);
			mapView.drawPolyline(ps);
		} else if (watchLocation != null) {
			MapStatus ms = new MapStatus();
			ms.setZoom(16f);
			ms.setTarget(watchLocation);
			mapView.setMapStatus(ms);
		} else if (myLocation != null) {
			MapStatus ms = new MapStatus();
			ms.setZoom(16f);
			ms.setTarget(myLocation);
			mapView.setMapStatus(ms);
		}
	}
	
	/**
	 * Resizes the ring so that on screen it covers the seek bar's radius at the current zoom, and
	 * refreshes the radius label.
	 */
	final void updateRadiusRing() {
		zoomLevel = mapView.getMapStatus().getZoom();
		int r = (radiusSeekBar.getProgress() + 1) * 100;
		radiusText.setText(getResources().getString(R.string.radius) + " " + r + " m");
		// Convert the radius in metres to pixels using the width of the visible map area
		double r1 = r
				/ DistanceCalculator.distance(
						mapView.getMapStatus().getTopLeft().getLat(), mapView.getMapStatus().getTopLeft().getLng(),
					mapView.getMapStatus().getTopLeft().getLat(), mapView.getMapStatus().getBottomRight().getLng())
				* mapContainer.getWidth();
			// r1 is the radius in pixels: the metres divided by the ground width of the top edge
			// of the visible map, times the container width in pixels. For example, 500 m across a
			// 2000 m wide view in a 1080 px container gives 270 px.
			ringView.radius = r1;
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ringView
					.getLayoutParams();
			// The int cast applies before doubling, so a 270.6 px radius gives a 540 px box. The
			// margins split the leftover space evenly to keep the ring centred: (1080 - 540) / 2 =
			// 270 px per side.
			lp.width = (int) r1 * 2;
			lp.height = (int) r1 * 2;
			lp.setMargins((mapContainer.getWidth() - lp.width) / 2, 
					(mapContainer.getHeight() - lp.height) / 2, 
					(mapContainer.getWidth() - lp.width) / 2, 
					(mapContainer.getHeight() - lp.height) / 2);
			ringView.setLayoutParams(lp);
		}

	private void requestTracking() {
		// Request code 1 routes the reply to the tracking branch of onResult; the language is the
		// default locale string, such as "en_US".
		WebServiceClient client = new WebServiceClient(this, 1, false, "GetTracking");
		HashMap<String, Object> props = new HashMap<String, Object>();
		props.put("DeviceID", AppSettings.getInstance(this).getSelectedDeviceId());
		props.put("Model", 0);
		props.put("TimeZones", AppSettings.getInstance(this).getTimeZone());
		props.put("MapType", "Google");
		props.put("Language", Locale.getDefault().toString());
		client.addListener(this);
		client.postAsync(props);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// The map fragment is paused and resumed together with the activity.
		mapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onResult(String methodName, int requestCode, String result) {
		if (requestCode == 0) {
			// The save reply is parsed as an integer. Any positive value counts as success and
			// closes the screen with result code 1; any other value leaves the screen open.
			if (Integer.parseInt(result) > 0) {
				Toast.makeText(this, R.string.saveSucess, Toast.LENGTH_LONG).show();
				setResult(1);
				finish();
			} else {
				Toast.makeText(this, R.string.savefailed, Toast.LENGTH_LONG).show();
			}
		} else if (requestCode == 1) {
			JSONObject json;
			try {
				json = new JSONObject(result);
				// Only state 0 builds a new devicePosition; other states leave the field as it
				// was.
				int state = json.getInt("state");
				if(state == 0){
					devicePosition = new DeviceInfo();
					devicePosition.id = AppSettings.getInstance(this).getSelectedDeviceId();
					devicePosition.name = AppSettings.getInstance(this).getSelectedDeviceName();
					devicePosition.time = json.getString("positionTime");
					devicePosition.lng = Double.parseDouble(json.getString("lng"));
					devicePosition.lat = Double.parseDouble(json.getString("lat"));
					devicePosition.course = json.getString("course");
					devicePosition.speed = Double.parseDouble(json.getString("speed"));
					devicePosition.isStop = json.getInt("isStop") == 1;
					devicePosition.statusText = "";
					// The status may be "code-text": "1-Moving" gives status 1 and statusText
					// "Moving". Without a dash, the field is read as a plain integer.
					if(json.getString("status").indexOf("-") >= 0){
						String[] ss = json.getString("status").split("-");
						devicePosition.status = Integer.parseInt(ss[0]);
						if(ss.length > 1)
							devicePosition.statusText = ss[1];
					}else{
						devicePosition.status = json.getInt("status");
					}
				}
				// Sent for any state, but skipped when parsing throws a JSONException, whose stack
				// trace is only printed.
				handler.sendEmptyMessage(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Hide the soft keyboard when touching outside the focused EditText
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// On a touch-down outside the focused EditText the keyboard is hidden, and the event
			// is still dispatched normally.
			View v = getCurrentFocus();
			if (isOutsideEditText(v, ev)) {
				InputMethodManager min = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (min != null)
					min.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			return super.dispatchTouchEvent(ev);
		}

		// Other events go to the window first and fall back to onTouchEvent when no view consumes
		// them.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch is not strictly inside
	 * its window bounds, so touches on the edges count as outside. A null or non-EditText focus
	 * gives false.
	 */
	public boolean isOutsideEditText(View view, MotionEvent event) {
		boolean rtnVal = false;
		if (view != null && view instanceof EditText) {
			int[] location = new int[2];
			view.getLocationInWindow(location);
			int left = location[0];
			int top = location[1];
			int bottom = top + view.getHeight();
			int rigt = left + view.getWidth();
			if ((event.getX() > left && event.getX() < rigt)
					&& (event.getY() > top && event.getY() < bottom)) {
			} else {
				rtnVal = true;
			}
		}
		return rtnVal;
	}
}
