package com.fw.gps.tracker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.fw.host.Phone.text;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.baidu.mapapi.map.BaiduMap;
import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.Application;
import com.fw.gps.util.CourseUtil;
import com.fw.host.Phone;
import com.fw.map.GeoPoint2;
import com.fw.map.MapFragment2;
import com.fw.map.Marker2;
import com.google.android.gms.maps.GoogleMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;

import server.AccountMethods;
import server.TrackerServer;

// the map screens, run on the tracker server stand-in as the account "demo" would after log-in
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {

	// Baidu, Google, AMap (MapFragment2 map types)
	static final int[] MAP_TYPES = { 1, 2, 3 };

	/**
	 * The Robolectric application. Settings, the device list and the permissions are all set on
	 * it, so every screen a test opens reads the same state.
	 */
	final Application app = (Application) RuntimeEnvironment.getApplication();

	/**
	 * Leaves what log-in would leave: the server started, user 1001 with device 2001 ("Car 1")
	 * selected, and map type 2. Location permission and both providers are enabled so that the
	 * position sent by fix() reaches the screens. The distance and my-location assertions depend
	 * on that position.
	 */
	@Before
	public void logIn() throws Exception {
		TrackerServer.start();
		AppSettings settings = AppSettings.getInstance(app);
		settings.setUserId(1001);
		settings.setUsername("demo");
		settings.setLoginType(0);
		settings.setTimeZone("China Standard Time");
		settings.setDeviceId(2001);
		settings.setDeviceName("Car 1");
		settings.setMapType(2);
		// Takes the device list from the server's GetDeviceList for user 1001 and saves it as
		// log-in does. Monitoring expects exactly two devices from it.
		String list = AccountMethods.GetDeviceList(TrackerServer.get(), Collections.singletonMap("ID", "1001"));
		app.saveDeviceList(new JSONObject(list).getJSONArray("arr"), list);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
	}

	// the phone's position, from both providers
	void fix() {
		// Both providers get the same point, 22.5450, 114.0600, so a screen listening to either
		// one sees it. The time is now, so the position is current.
		LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			Location here = new Location(provider);
			here.setLatitude(22.5450);
			here.setLongitude(114.0600);
			here.setTime(System.currentTimeMillis());
			shadowOf(lm).simulateLocation(here);
		}
	}

	<T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
		// setup() runs create, start and resume. The first run lets the start-up requests answer.
		// The position is sent only after that, once the screen has had a chance to register for
		// updates. The second run handles it.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		run(1);
		fix();
		run(1);
		return activity;
	}

	// lets the main looper, the clock and the network run
	static void run(double seconds) throws Exception {
		// Steps in 100 ms slices, ceil(seconds * 10) of them: run(1.5) is 15 slices, run(0.55) is
		// 6, and run(0) is none.
		for (int i = 0; i < seconds * 10; i++)
			Phone.idle(Duration.ofMillis(100));
	}

	/**
	 * The 1.5 s after a click lets the request it sends and the reply's screen update finish
	 * before the next assertion.
	 */
	static void click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		run(1.5);
	}

	/**
	 * Presses the positive button of the latest alert dialog. There must be one, or this throws.
	 */
	static void confirm() throws Exception {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(1.5);
	}

	@Test
	public void monitoringShowsTheDevicesOfTheAccount() throws Exception {
		// The map type is saved before the screen opens, so each pass runs on that map. Each pass
		// finishes its screen, so the next pass opens a new one.
		for (int type : MAP_TYPES) {
			MapFragment2.saveMapConfig(app, type, 1);
			Monitoring m = open(Monitoring.class, null);
			// One marker per device of the account, keyed by device id.
			assertEquals(2, m.markerMap.size());
			assertEquals(R.drawable.course_moving_e, m.markerMap.get(2001).getIcon());
			assertTrue(text(m, R.id.textView_timeout).startsWith("Refresh in"));
			tap(m, type, 2002, false);
			assertEquals(2002, AppSettings.getInstance(app).getDeviceId());
			assertEquals(View.VISIBLE, m.addressLayout.getVisibility());
			tap(m, type, 2002, true);
			assertEquals(View.GONE, m.addressLayout.getVisibility());
			click(m, R.id.btn_watchlocat);
			assertEquals(2001, AppSettings.getInstance(app).getDeviceId());
			assertEquals("Car 1:1 Shennan Avenue, Futian, Shenzhen", text(m, R.id.textView_address));
			// The server's latitude changes before the refresh and again after it. The marker must
			// keep 22.5360, the value the refresh fetched.
			TrackerServer.get().find("positions", 2002).put("lat", 22.5360);
			click(m, R.id.button_refresh);
			TrackerServer.get().find("positions", 2002).put("lat", 22.5350);
			assertEquals(22.5360, m.markerMap.get(2002).getPosition().getRawLatitude(), 1e-6);
			click(m, R.id.btn_mlocat);
			// After my-location, the map centre is the phone's position.
			assertEquals(m.myLocation.getLatitude(), m.mapFragment.getMapStatus().getCenter().getLatitude(), 1e-6);
			((CheckBox) m.findViewById(R.id.checkBox_maptype)).setChecked(true);
			// Only the Baidu map view is read for its satellite type.
			if (type == 1)
				assertEquals(BaiduMap.MAP_TYPE_SATELLITE, ((com.baidu.mapapi.map.MapView) m.getFragmentManager().findFragmentById(R.id.fMapView).getView()).getMap().getMapType());
			m.finish();
		}
	}

	// delivers a tap on the device's marker, or on the popup shown, as the map SDK of the type does
	static void tap(Monitoring m, int type, int deviceId, boolean popup) {
		// Each SDK keeps its map in a different place. For type 1 it is the view of the fMapView
		// fragment. For type 2 it is the ggMapView fragment of the activity. For type 3 it is the
		// gdMapView child of fMapView. A type that does not match the shown map fails at the cast.
		Object marker = m.markerMap.get(deviceId).getMapObject();
		Fragment shown = m.getFragmentManager().findFragmentById(R.id.fMapView);
		if (type == 1) {
			BaiduMap map = ((com.baidu.mapapi.map.MapView) shown.getView()).getMap();
			if (popup)
				map.getAllInfoWindows().get(0).getOnInfoWindowClickListener().onInfoWindowClick();
			else
				map.getOnMarkerClickListener().onMarkerClick((com.baidu.mapapi.map.Marker) marker);
		} else if (type == 2) {
			GoogleMap map = ((com.google.android.gms.maps.MapFragment) m.getFragmentManager().findFragmentById(R.id.ggMapView)).getMap();
			if (popup)
				map.getOnInfoWindowClickListener().onInfoWindowClick(map.getInfoWindowMarker());
			else
				map.getOnMarkerClickListener().onMarkerClick((com.google.android.gms.maps.model.Marker) marker);
		} else {
			AMap map = ((com.amap.api.maps.MapFragment) shown.getChildFragmentManager().findFragmentById(R.id.gdMapView)).getMap();
			if (popup)
				map.getOnInfoWindowClickListener().onInfoWindowClick(map.getInfoWindowMarker());
			else
				map.getOnMarkerClickListener().onMarkerClick((com.amap.api.maps.model.Marker) marker);
		}
	}

	@Test
	public void trackingShowsTheDeviceAndAsksForAFix() throws Exception {
		for (int type : MAP_TYPES) {
			MapFragment2.saveMapConfig(app, type, 1);
			DeviceTracking t = open(DeviceTracking.class, null);
			assertTrue(t.overlay.getSnippet().startsWith("Car 1 GPS Moving 5min\n2026/12/10 08:30:00\nSpeed:42.5Km/h  Course:East"));
			assertEquals("Car 1:1 Shennan Avenue, Futian, Shenzhen", text(t, R.id.textView_address));
			assertEquals(2, t.routeLine.getPoints().size());
			assertTrue(text(t, R.id.textView_distance).matches("Distance between you and the device: \\d+m"));
			// Status 4 is set only for one refresh. The refresh gives a failed-command toast and
			// "Arrears". Resetting it lets the next map type start from the moving snippet.
			TrackerServer.get().find("devices", 2001).put("status", 4);
			click(t, R.id.button_refresh);
			TrackerServer.get().find("devices", 2001).put("status", "1-5min");
			assertEquals("Command sending failed", ShadowToast.getTextOfLatestToast());
			assertTrue(t.overlay.getSnippet().startsWith("Car 1 GPS Arrears"));
			click(t, R.id.btn_nav);
			// Navigation opens a geo: URI at the device's latitude.
			assertTrue(shadowOf(t).getNextStartedActivity().getData().toString().startsWith("geo:22.54"));
			// Choosing the gaode button finishes the screen, restarts DeviceTracking and stores
			// map type 3 under "FMapView.MapType".
			click(t, R.id.btn_map_switch);
			ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rbtn_gaode).performClick();
			assertTrue(t.isFinishing());
			assertEquals(DeviceTracking.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
			assertEquals(3, app.getSharedPreferences("config", 0).getInt("FMapView.MapType", 0));
			AppSettings.getInstance(app).setMapType(2);
		}
	}

	// presses zoom in until the button disables itself, then zoom out the same way
	static void zoomThrough(Activity a, MapFragment2 map) throws Exception {
		// Both loops stop at 40 presses, so a button that never disables ends the test instead of
		// hanging. More than one press shows the map did not start at the limit.
		int presses = 0;
		for (; presses < 40 && a.findViewById(R.id.button_zoomin).isEnabled(); presses++)
			a.findViewById(R.id.button_zoomin).performClick();
		assertTrue(presses > 1);
		assertEquals(map.getMaxZoom(), map.getMapStatus().getZoom(), 0.01);
		for (presses = 0; presses < 40 && a.findViewById(R.id.button_zoomout).isEnabled(); presses++)
			a.findViewById(R.id.button_zoomout).performClick();
		assertTrue(presses > 1);
		assertEquals(map.getMinZoom(), map.getMapStatus().getZoom(), 0.01);
		assertTrue(a.findViewById(R.id.button_zoomin).isEnabled());
		((CheckBox) a.findViewById(R.id.checkBox_maptype)).setChecked(true);
		run(1);
		assertEquals(map.getMinZoom(), map.getMapStatus().getZoom(), 0.01);
	}

	@Test
	public void zoomButtonsStopAtTheMapLimits() throws Exception {
		for (int type : MAP_TYPES) {
			MapFragment2.saveMapConfig(app, type, 1);
			DeviceTracking t = open(DeviceTracking.class, null);
			zoomThrough(t, t.map);
		}
		// These two screens run only with the last map type saved, 3.
		Monitoring m = open(Monitoring.class, null);
		zoomThrough(m, m.mapFragment);
		DeviceZonePoint p = open(DeviceZonePoint.class, new Intent().putExtra("New", true));
		zoomThrough(p, p.mapView);
	}

	@Test
	public void historyPlaysYesterdaysTrack() throws Exception {
		DeviceHistory h = open(DeviceHistory.class, null);
		h.findViewById(R.id.radioButton_yesterday).performClick();
		click(h, R.id.mychildhistory_button);
		Intent next = shadowOf(h).getNextStartedActivity();
		assertEquals(DeviceHistoryView.class.getName(), next.getComponent().getClassName());
		DeviceHistoryView v = open(DeviceHistoryView.class, next);
		// Yesterday's track has four points, so indexes run 0 to 3.
		assertEquals(4, v.trackPoints.size());
		assertEquals(0, v.playSeekBar.getProgress());
		assertTrue(v.currentMarker.getSnippet().contains("Parking time:1h5min"));
		v.speedSeekBar.setProgress(100);
		v.playCheckBox.setChecked(true);
		// At speed 100, three seconds of play reach the last index, 3, and stay there.
		run(3);
		v.playCheckBox.setChecked(false);
		assertEquals(3, v.playSeekBar.getProgress());
		v.playSeekBar.setProgress(1);
		assertTrue(v.currentMarker.getSnippet().contains("Speed:35.2Km/h"));
		// The marker's title is taken as the point index: title "2" moves the seek bar to 2.
		Marker2 tapped = new Marker2();
		tapped.setTitle("2");
		tapped.setName("marker_2");
		v.onMarkerClick(tapped);
		assertEquals(2, v.playSeekBar.getProgress());
		((CheckBox) v.findViewById(R.id.cb_draw_line)).setChecked(true);
		assertEquals(4, v.trackLine.getPoints().size());
		// Device 2002 has no track yesterday, so the query gives "No data".
		AppSettings.getInstance(app).setDeviceId(2002);
		click(h, R.id.mychildhistory_button);
		assertEquals("No data", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void zonesAreAddedEditedAndDeleted() throws Exception {
		AppSettings.getInstance(app).setDeviceId(2002);
		// Device 2002 has no zones, so the zone screen starts the add screen by itself as it
		// opens.
		DeviceZone z = open(DeviceZone.class, null);
		Intent add = shadowOf(z).getNextStartedActivity();
		assertEquals(DeviceZonePoint.class.getName(), add.getComponent().getClassName());
		DeviceZonePoint p = open(DeviceZonePoint.class, add);
		assertEquals(22.5350, p.watchLocation.getRawLatitude(), 1e-6);
		// Progress 2 plus one increase is 400 m, and one reduce later gives 300. Each step is 100
		// m.
		p.radiusSeekBar.setProgress(2);
		click(p, R.id.button_increase);
		assertEquals("Radius 400 m", text(p, R.id.textView_radius));
		((TextView) p.findViewById(R.id.editText_name)).setText("School");
		click(p, R.id.button_save);
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		// Robolectric does not pass results between separately built activities, so the add
		// screen's result code is handed to the list by hand.
		shadowOf(z).receiveResult(add, shadowOf(p).getResultCode(), null);
		run(1.5);
		assertEquals(1, z.zones.size());
		assertEquals("School", z.zones.get(0).name);
		assertEquals("400.0", z.zones.get(0).radius);
		android.widget.ListView list = (android.widget.ListView) z.findViewById(R.id.devicezone_listView);
		list.performItemClick(null, 0, 0);
		Intent edit = shadowOf(z).getNextStartedActivity();
		p = open(DeviceZonePoint.class, edit);
		assertEquals("School", text(p, R.id.editText_name));
		click(p, R.id.button_reduce);
		click(p, R.id.button_save);
		shadowOf(z).receiveResult(edit, shadowOf(p).getResultCode(), null);
		run(1.5);
		assertEquals("300.0", z.zones.get(0).radius);
		// The long press opens a list dialog. Item 1 there is delete, which is then confirmed.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		run(1);
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		run(1);
		confirm();
		assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
		assertEquals(0, z.zones.size());
	}

	@Test
	public void zoneIsStoredAtTheMapCentreInTheServersDatum() throws Exception {
		AppSettings.getInstance(app).setDeviceId(2002);
		for (int type : MAP_TYPES) {
			MapFragment2.saveMapConfig(app, type, 1);
			Intent intent = new Intent().putExtra("New", true);
			JSONObject saved = null;
			// Saves twice: first as a new zone, then as an edit that reopens the stored lat/lng.
			// Each save must store the map centre in the server's datum.
			for (int save = 0; save < 2; save++) {
				DeviceZonePoint p = open(DeviceZonePoint.class, intent);
				((TextView) p.findViewById(R.id.editText_name)).setText("Park");
				GeoPoint2 centre = p.mapView.getMapStatus().getTarget();
				click(p, R.id.button_save);
				JSONArray fences = TrackerServer.get().list("geofences");
				JSONObject fence = fences.getJSONObject(fences.length() - 1);
				assertEquals(centre.getLatitudeAlt(), fence.getDouble("lat"), 1e-6);
				assertEquals(centre.getLongitudeAlt(), fence.getDouble("lng"), 1e-6);
				// The first fence is copied through its text, so later changes to the server's
				// object do not change it.
				saved = saved == null ? new JSONObject(fence.toString()) : saved;
				// within the datum conversion's metre, not the 600 m of a datum mix-up
				assertEquals(saved.getDouble("lat"), fence.getDouble("lat"), 1e-4);
				assertEquals(saved.getDouble("lng"), fence.getDouble("lng"), 1e-4);
				intent = new Intent().putExtra("New", false).putExtra("id", fence.getInt("id")).putExtra("name", "Park")
						.putExtra("lat", fence.getString("lat")).putExtra("lng", fence.getString("lng"));
			}
		}
	}

	@Test
	public void navigationOpensTheSearchPage() throws Exception {
		// Map type 1 gives a Google Maps search URL and type 2 a Baidu place search. Both are
		// centred on the position from fix(), 22.545,114.06.
		AppSettings.getInstance(app).setMapType(1);
		Navigation n = open(Navigation.class, null);
		click(n, R.id.button_hospital);
		Intent web = shadowOf(n).getNextStartedActivity();
		assertEquals("https://www.google.com/maps/search/Hospital/@22.545,114.06,13.5z", web.getStringExtra("url"));
		AppSettings.getInstance(app).setMapType(2);
		n = open(Navigation.class, null);
		click(n, R.id.button_bank);
		web = shadowOf(n).getNextStartedActivity();
		assertNotNull(web);
		assertTrue(web.getStringExtra("url").startsWith("http://api.map.baidu.com/place/search?query=Bank&location=22.5"));
	}

	@Test
	public void offlineMapDownloadsACity() throws Exception {
		OfflineMap o = open(OfflineMap.class, null);
		ListView cities = (ListView) o.findViewById(R.id.allcitylist);
		// The size column of the first city row.
		assertEquals("86.4M", ((TextView) cities.getAdapter().getView(0, null, cities).findViewById(R.id.textView_size)).getText());
		// Row 3 is chosen and confirmed, which starts its download.
		cities.performItemClick(null, 3, 3);
		confirm();
		run(2);
		o.findViewById(R.id.localButton).performClick();
		assertEquals(View.VISIBLE, o.findViewById(R.id.localmap_layout).getVisibility());
		View row = o.localMapAdapter.getView(0, null, null);
		assertEquals("深圳市", ((TextView) row.findViewById(R.id.title)).getText());
		// Pressing start during the download pauses it. The ratio stays the same over 2 s and the
		// button shows its start label again.
		row.findViewById(R.id.start).performClick();
		String paused = ((TextView) o.localMapAdapter.getView(0, null, null).findViewById(R.id.ratio)).getText().toString();
		run(2);
		row = o.localMapAdapter.getView(0, null, null);
		assertEquals(paused, ((TextView) row.findViewById(R.id.ratio)).getText());
		assertEquals("开始", ((TextView) row.findViewById(R.id.start)).getText());
		// The second press resumes. Twelve seconds finish the download at 100% and disable start.
		row.findViewById(R.id.start).performClick();
		run(12);
		row = o.localMapAdapter.getView(0, null, null);
		assertEquals("100%", ((TextView) row.findViewById(R.id.ratio)).getText());
		assertFalse(row.findViewById(R.id.start).isEnabled());
		row.findViewById(R.id.remove).performClick();
		assertEquals(0, o.localMapAdapter.getCount());
	}

	@Test
	public void markerIconFollowsCourseAndStatus() {
		// Course 10 is north, 30 north-east and 200 south. Course 350 wraps back to north, and -90
		// gives west. Status 1 is moving, 2 stopped, and both 3 and 0 give the offline icons.
		assertEquals(R.drawable.course_moving_n, CourseUtil.getCourseIcon(10, 1));
		assertEquals(R.drawable.course_moving_ne, CourseUtil.getCourseIcon(30, 1));
		assertEquals(R.drawable.course_stopped_s, CourseUtil.getCourseIcon(200, 2));
		assertEquals(R.drawable.course_offline_n, CourseUtil.getCourseIcon(350, 3));
		assertEquals(R.drawable.course_offline_w, CourseUtil.getCourseIcon(-90, 0));
		assertEquals(R.string.course_east, CourseUtil.getCourseName(90));
	}

	@Test
	public void popupShowsParkingTimeAndSource() throws Exception {
		Monitoring m = open(Monitoring.class, null);
		// The snippet is the name, source and status. Fields the device lacks must not print as
		// "null". The parking time comes last.
		assertTrue(m.markerMap.get(2002).getSnippet().startsWith("Watch 2 LBS Offline "));
		assertFalse(m.markerMap.get(2002).getSnippet().contains("null"));
		assertTrue(m.markerMap.get(2002).getSnippet().endsWith("\nParking time:1d2h10min"));
		AppSettings.getInstance(app).setDeviceId(2003);
		AppSettings.getInstance(app).setDeviceName("Tracker 3");
		DeviceTracking t = open(DeviceTracking.class, null);
		assertTrue(t.overlay.getSnippet().startsWith("Tracker 3 WIFI Stationary "));
		assertTrue(t.overlay.getSnippet().endsWith("\nParking time:1h35min"));
	}

	/**
	 * The day is counted from today, so the test does not depend on the date it runs.
	 * Calendar.MONTH counts from 0, as updateDate does.
	 */
	static void pickDate(Activity a, int field, int daysFromToday) throws Exception {
		a.findViewById(field).performClick();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, daysFromToday);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(0.5);
	}

	@Test
	public void historyRangeIsChecked() throws Exception {
		DeviceHistory h = open(DeviceHistory.class, null);
		h.findViewById(R.id.radioButton_customer).performClick();
		// Two days before today until today is over one day. The end three days back is then
		// before the start two days back. Neither check may open the history view.
		pickDate(h, R.id.mychildhistory_editText_startdate, -2);
		pickDate(h, R.id.mychildhistory_editText_enddate, 0);
		click(h, R.id.mychildhistory_button);
		assertEquals("The time range cannot be more than one day", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		pickDate(h, R.id.mychildhistory_editText_enddate, -3);
		click(h, R.id.mychildhistory_button);
		assertEquals("The start time is after the end time", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(null, shadowOf(h).getNextStartedActivity());
		h.findViewById(R.id.radioButton_yesterday).performClick();
		click(h, R.id.mychildhistory_button);
		assertEquals(DeviceHistoryView.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
	}
}
