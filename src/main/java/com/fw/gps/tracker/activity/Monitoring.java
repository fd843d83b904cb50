/*
 * Shows the user's monitored devices on a map and keeps them refreshed. fetchMonitorList posts a
 * GetMonitorByUserID request with request id 0. onResult parses the reply into the shared devices
 * list and signals listHandler. markerMap and deviceMap link a marker's parsed id back to its
 * DeviceInfo. Tapping a marker runs selectDevice, which records the device in AppSettings and,
 * through fetchAddress, sends a GetAddressByLatlng request with id 1 whose reply fills the address
 * bar. onResume sends an empty message to refreshHandler and starts a thread running
 * RefreshTickRunnable; onPause clears active and interrupts that thread.
 */
package com.fw.gps.tracker.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fw.abl.gt.R;
import com.fw.gps.model.DeviceInfo;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.Application;
import com.fw.gps.util.WebServiceClient;
import com.fw.map.GeoPoint2;
import com.fw.map.MapFragment2;
import com.fw.map.MapStatus;
import com.fw.map.Marker2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Monitoring extends Activity implements Marker2.OnMarkerClickListener,
		WebServiceClient.ResultListener {
	MapFragment2 mapFragment = null;
	boolean created = false;
	boolean ready = false;
	int defaultInterval = 15;
	int refreshInterval = 15;
	private Thread refreshThread = null;
	List<DeviceInfo> devices;
	/**
	 * Markers keyed by the integer form of their own id; selectDevice and onMarkerClick rely on
	 * that key matching Marker2.getId().
	 */
	HashMap<Integer, Marker2> markerMap;
	/**
	 * Parsed devices keyed by device id, looked up by selectDevice through the parsed marker id.
	 */
	HashMap<Integer, DeviceInfo> deviceMap;
	/**
	 * -1 means no pending selection; a marker tap resets it to -1 before selecting.
	 */
	int pendingIndex = -1;
	int followMode = 0;
	Handler refreshHandler = new RefreshTimerHandler(this);
	TextView timeoutView;
	boolean firstLoad = true;
	LinearLayout addressLayout;
	private TextView addressView;
	Marker2 selectedMarker;
	GeoPoint2 selectedLocation;
	GeoPoint2 myLocation;

	boolean active;
	boolean firstAddress = true;
	private Handler listHandler = new MarkerUpdateHandler(this);

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ready = true;
		this.created = true;

		// The collections are built before any view or callback is wired, so listeners that fire
		// later never see them null.
		devices = new LinkedList<>();
		deviceMap = new HashMap<>();
		markerMap = new HashMap<>();

		setContentView(R.layout.monitoring);

		findViewById(R.id.btn_left).setOnClickListener(new FinishMonitorClickListener(this));
		findViewById(R.id.button_refresh).setOnClickListener(new StartRefreshClickListener(this));
		timeoutView = (TextView) findViewById(R.id.textView_timeout);

		addressLayout = (LinearLayout) findViewById(R.id.linearLayout_address);
		// The address bar starts hidden; fetchAddress does nothing until selectDevice makes it
		// visible.
		addressLayout.setVisibility(View.GONE);
		addressView = (TextView) findViewById(R.id.textView_address);
		addressView.setText("");

		mapFragment = MapFragment2.newInstance();

		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.mapView, mapFragment);
		ft.commit();

		mapFragment.setMyLocationEnabled(true);
		mapFragment.setCompassEnabled(true);
		mapFragment.setOnFMapStatusChangedListener(new MapMoveListener(this));
		mapFragment.setOnFMyLocationListener(new MonitoringLocationListener(this));
		mapFragment.setOnPopClickListener(new MarkerInfoClosedListener(this));

		findViewById(R.id.button_zoomin).setOnClickListener(new ZoomInClickListener(this));
		findViewById(R.id.button_zoomout).setOnClickListener(new ZoomOutClickListener(this));
		CheckBox checkBox = (CheckBox) findViewById(R.id.checkBox_maptype);
		checkBox.setOnCheckedChangeListener(new MonitoringMapTypeCheckListener(this));
		findViewById(R.id.btn_mlocat).setOnClickListener(new ResetRouteClickListener(this));
		findViewById(R.id.btn_watchlocat)
				.setOnClickListener(new NextItemClickListener(this));

	}

	/**
	 * Gathers every marker position plus the phone's own location when known. With two or more
	 * points they are joined by a polyline. With exactly one point that is the own location, the
	 * map centres on it at zoom 16. One marker and no own location, or no points at all, changes
	 * nothing.
	 */
	final void updateOverlays() {
		List<GeoPoint2> points = new LinkedList<>();
		Set<Entry<Integer, Marker2>> set = markerMap.entrySet();
		Iterator<Entry<Integer, Marker2>> iter = set.iterator();
		while (iter.hasNext()) {
			Entry<Integer, Marker2> entry = iter.next();
			points.add(entry.getValue().getPosition());
		}

		if (myLocation != null) {
			points.add(myLocation);
		}

		if (points.size() > 1) {
			mapFragment.drawPolyline(points);
		} else {
			if (myLocation != null) {
				MapStatus status = new MapStatus();
				status.setZoom(16);
				status.setPosition(myLocation);
				mapFragment.setMapStatus(status);
			}
		}
	}

	/**
	 * Request id 0 routes the reply to the device-list branch of onResult. firstLoad is passed as
	 * true only on the first call, because it is cleared right after posting.
	 */
	final void fetchMonitorList() {
		WebServiceClient task = new WebServiceClient(this, 0, firstLoad,
				"GetMonitorByUserID", true);
		HashMap<String, Object> postData = new HashMap<String, Object>();
		postData.put("UserID", AppSettings.getInstance(this).getUserId());
		postData.put("TimeZones", AppSettings.getInstance(this).getTimeZones());
		postData.put("MapType", "Google");
		postData.put("Language", Locale.getDefault().toString());
		task.addListener(this);
		task.postAsync(postData);
		firstLoad = false;
	}

	/**
	 * Runs only while the address bar is visible, so selectDevice must show the bar before calling
	 * this. The loading placeholder is written only on the first lookup, because firstAddress is
	 * cleared after the request is posted.
	 */
	private void fetchAddress(double lat, double lng) {
		if (addressLayout.getVisibility() == View.VISIBLE) {
			if (firstAddress) {
				addressView.setText(AppSettings.getInstance(this)
						.getDeviceName()
						+ ":"
						+ getResources().getString(R.string.loading));
			}
			WebServiceClient task = new WebServiceClient(this, 1, false,
					"GetAddressByLatlng");
			HashMap<String, Object> postData = new HashMap<String, Object>();
			postData.put("Lat", String.valueOf(lat));
			postData.put("Lng", String.valueOf(lng));
			postData.put("MapType", "Google");
			postData.put("Language", Locale.getDefault().toString());
			task.addListener(this);
			task.postAsync(postData);
			firstAddress = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Clearing active and interrupting the refresh thread stops ticks while the screen is
		// hidden; onResume creates a fresh thread each time.
		active = false;
		if (refreshThread != null) {
			refreshThread.interrupt();
		}

		mapFragment.onPause();

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		active = true;
		// Reset to 1 on every resume, whereas the field starts at 15.
		refreshInterval = 1;
		refreshHandler.sendEmptyMessage(0);

		refreshThread = new Thread(new RefreshTickRunnable(this));
		refreshThread.start();

		mapFragment.onResume();
	}

	/**
	 * The index is used as the markerMap key. An unknown index leaves the current selection
	 * untouched. A found marker becomes the selected marker, clears and shows the address bar,
	 * and, when its device is known, becomes the current device in AppSettings.
	 */
	public void selectDevice(int index) {
		Marker2 marker = markerMap.get(index);

		if (marker != null) {
			boolean found = false;
			selectedMarker = marker;
			selectedLocation = selectedMarker.getPosition();
			mapFragment.setSelectedMarker(selectedMarker);
			addressView.setText("");
			addressLayout.setVisibility(View.VISIBLE);
			DeviceInfo device = deviceMap
					.get(Integer.parseInt(marker.getId()));
			if (device != null) {
				// Saved device id and name are read back below for the command lookup and by
				// onResult for the address prefix.
				AppSettings.getInstance(this).setDeviceId(device.id);
				AppSettings.getInstance(this).setDeviceName(device.name);
				// Check the command support
				for (int i = 0; i < Application.getDeviceList().length(); i++) {
					try {
						JSONObject item = Application.getDeviceList()
								.getJSONObject(i);
						if (AppSettings.getInstance(this).getDeviceId() == item
								.getInt("id")) {
							AppSettings.getInstance(this).setSendCommand(
									item.getString("sendCommand"));
							found = true;
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// When no entry in Application.getDeviceList() matches the device id, or every
				// matching entry failed to parse, the command support falls back to "0-0-0-0-0".
				if (!found) {
					AppSettings.getInstance(this).setSendCommand("0-0-0-0-0");
				}
				// Called after the address bar was set visible above; otherwise fetchAddress would
				// skip the request.
				fetchAddress(device.lat, device.lng);
			}
		}
	}

	@Override
	public void onResult(String action, int requestId, String result) {
		// Request id 0 is the device list from fetchMonitorList; any other id is treated as an
		// address reply from fetchAddress.
		if (requestId == 0) {
			try {
				JSONObject json = new JSONObject(result);
				// The list is cleared before parsing. A JSONException partway through leaves only
				// the devices parsed so far, and listHandler is not signalled.
				devices.clear();
				JSONArray data = json.getJSONArray("devices");
				int count = data.length();
				for (int i = 0; i < count; i++) {
					JSONObject item = data.getJSONObject(i);
					DeviceInfo device = new DeviceInfo();
					device.id = item.getInt("id");
					device.name = item.getString("name");
					device.time = item.getString("positionTime");
					device.lng = Double.parseDouble(item.getString("lng"));
					device.lat = Double.parseDouble(item.getString("lat"));
					device.course = item.getString("course");
					device.speed = Double.parseDouble(item.getString("speed"));
					device.positionType = item.getInt("isGPS");
					device.isStop = (item.getInt("isStop") == 1);
					device.stopMinutes = item.getString("stm");
					device.statusText = "";
					// A status such as "3-text" gives status 3 and statusText "text"; "3-" splits
					// to one element, so statusText stays empty; "3" with no dash is read directly
					// as an int.
					if (item.getString("status").indexOf("-") >= 0) {
						String[] extra = item.getString("status").split("-");
						device.status = Integer.parseInt(extra[0]);
						if (extra.length > 1) {
							device.statusText = extra[1];
						}
					} else {
						device.status = item.getInt("status");
					}
					devices.add(device);
				}
				// Marker updates are handed to listHandler rather than done here.
				listHandler.sendEmptyMessage(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// A non-empty address is shown as "device name:address". An empty reply hides only the
			// text view, not the surrounding address bar.
			if (result.length() > 0) {
				addressView.setVisibility(View.VISIBLE);
				addressView.setText(AppSettings.getInstance(this).getDeviceName()
						+ ":" + result);

			} else {
				addressView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			showExitDialog();
		}
		// Every back press is consumed, including repeats that do not open the dialog, so back
		// never finishes the activity directly; other keys go to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	protected void showExitDialog() {
		AlertDialog.Builder builer = new AlertDialog.Builder(this);
		builer.setMessage(R.string.sure_to_exit);
		builer.setTitle(R.string.notice);
		builer.setPositiveButton(R.string.confirm, new StopAlertExitListener(this));
		builer.setNegativeButton(R.string.cancel, new DismissMonitorListener(this));
		AlertDialog ad = builer.create();
		ad.show();
	}

	@Override
	public void onMarkerClick(Marker2 marker) {
		// A tap cancels any pending selection before selecting the tapped device by its parsed id.
		pendingIndex = -1;
		selectDevice(Integer.parseInt(marker.getId()));

		// Only the position is set, so the map recentres on the tapped marker.
		MapStatus status = new MapStatus();
		status.setPosition(marker.getPosition());
		mapFragment.setMapStatus(status);
	}
}
