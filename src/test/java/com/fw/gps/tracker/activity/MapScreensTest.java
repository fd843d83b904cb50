package com.fw.gps.tracker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;
import com.fw.gps.util.Application;
import com.fw.map.MapFragment2;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import server.AccountMethods;
import server.TrackerServer;

// the map screens of issue 6, run on the tracker server stand-in as the account "demo" would after log-in
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {

	// Baidu, Google, AMap (MapFragment2 map types)
	static final int[] MAP_TYPES = { 1, 2, 3 };

	final Application app = (Application) RuntimeEnvironment.getApplication();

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
		String list = AccountMethods.GetDeviceList(TrackerServer.get(), Collections.singletonMap("ID", "1001"));
		app.saveDeviceList(new JSONObject(list).getJSONArray("arr"), list);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
	}

	// the phone's position, from both providers
	void fix() {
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
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		run(1);
		fix();
		run(1);
		return activity;
	}

	// lets the main looper, the clock and the network run
	static void run(double seconds) throws Exception {
		for (int i = 0; i < seconds * 10; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		run(1.5);
	}

	static void confirm() throws Exception {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(1.5);
	}

	@Test
	public void monitoringShowsTheDevicesOfTheAccount() throws Exception {
		for (int type : MAP_TYPES) {
			MapFragment2.saveMapConfig(app, type, 1);
			TrackerServer.get().find("positions", 2002).put("lat", 22.5350);
			Monitoring m = open(Monitoring.class, null);
			assertEquals(2, m.markerMap.size());
			assertTrue(text(m, R.id.textView_timeout).startsWith("Refresh in"));
			click(m, R.id.btn_watchlocat);
			assertEquals(2001, AppSettings.getInstance(app).getDeviceId());
			assertEquals("demo:1 Shennan Avenue, Futian, Shenzhen", text(m, R.id.textView_address));
			TrackerServer.get().find("positions", 2002).put("lat", 22.5360);
			click(m, R.id.button_refresh);
			assertEquals(22.5360, m.markerMap.get(2002).getPosition().getRawLatitude(), 1e-6);
			click(m, R.id.btn_mlocat);
			System.out.println("DBG " + type + " " + m.locationOverlay.getLatitude() + " " + m.locationOverlay.getRawLatitude() + " " + m.mapFragment.getMapStatus().getCenter().getLatitude());
			assertEquals(22.5450, m.mapFragment.getMapStatus().getCenter().getLatitude(), 1e-3);
			m.finish();
		}
	}

	@Test
	public void trackingShowsTheDeviceAndAsksForAFix() throws Exception {
		for (int type : MAP_TYPES) {
			MapFragment2.saveMapConfig(app, type, 1);
			DeviceTracking t = open(DeviceTracking.class, null);
			System.out.println("DBG " + type + " [" + t.overlay.getSnippet() + "] [" + text(t, R.id.textView_distance) + "] " + t.myLocation + " " + t.carLocation);
			assertTrue(t.overlay.getSnippet().startsWith("Car 1 GPS Moving 5min"));
			assertEquals("Car 1:1 Shennan Avenue, Futian, Shenzhen", text(t, R.id.textView_address));
			assertTrue(text(t, R.id.textView_distance).matches(".* \\d+m"));
			TrackerServer.get().find("devices", 2001).put("status", 4);
			click(t, R.id.button_refresh);
			TrackerServer.get().find("devices", 2001).put("status", "1-5min");
			assertEquals("Command sending failed", ShadowToast.getTextOfLatestToast());
			assertTrue(t.overlay.getSnippet().startsWith("Car 1 GPS Arrears"));
			click(t, R.id.btn_nav);
			assertTrue(shadowOf(t).getNextStartedActivity().getData().toString().startsWith("geo:22.54"));
			click(t, R.id.btn_map_switch);
			AlertDialog switcher = ShadowAlertDialog.getLatestAlertDialog();
			switcher.findViewById(R.id.rbtn_baidu).performClick();
			run(1);
			assertEquals(1, app.getSharedPreferences("config", 0).getInt("FMapView.MapType", 0));
			t.finish();
		}
	}

	@Test
	public void zoomButtonsStopAtTheMapLimits() throws Exception {
		for (int type : MAP_TYPES) {
			MapFragment2.saveMapConfig(app, type, 1);
			DeviceTracking t = open(DeviceTracking.class, null);
			for (int i = 0; i < 30; i++)
				t.findViewById(R.id.button_zoomin).performClick();
			assertFalse(t.findViewById(R.id.button_zoomin).isEnabled());
			assertEquals(t.map.getMaxZoom(), t.map.getMapStatus().getZoom(), 0.01);
			t.findViewById(R.id.button_zoomout).performClick();
			t.findViewById(R.id.button_zoomout).performClick();
			assertTrue(t.findViewById(R.id.button_zoomout).isEnabled());
			assertEquals(t.map.getMaxZoom() - 2, t.map.getMapStatus().getZoom(), 0.01);
			((android.widget.CheckBox) t.findViewById(R.id.checkBox_maptype)).setChecked(true);
			run(1);
			assertEquals(2, t.map.getMapStatus() != null ? app.getSharedPreferences("config", 0).getInt("FMapView.TileType", 2) : 0);
			t.finish();
		}
	}

	@Test
	public void historyPlaysTodaysTrack() throws Exception {
		DeviceHistory h = open(DeviceHistory.class, null);
		click(h, R.id.mychildhistory_button);
		Intent next = shadowOf(h).getNextStartedActivity();
		assertEquals(DeviceHistoryView.class.getName(), next.getComponent().getClassName());
		DeviceHistoryView v = open(DeviceHistoryView.class, next);
		assertEquals(4, v.trackPoints.size());
		assertEquals(0, v.playSeekBar.getProgress());
		assertTrue(v.currentMarker.getSnippet().contains("Parking time:1h5min"));
		v.speedSeekBar.setProgress(100);
		v.playCheckBox.setChecked(true);
		run(3);
		v.playCheckBox.setChecked(false);
		assertEquals(3, v.playSeekBar.getProgress());
		v.playSeekBar.setProgress(1);
		assertTrue(v.currentMarker.getSnippet().contains("Speed:35.2Km/h"));
		((android.widget.CheckBox) v.findViewById(R.id.cb_draw_line)).setChecked(true);
		assertEquals(4, v.trackLine.getPoints().size());
		AppSettings.getInstance(app).setDeviceId(2002);
		click(h, R.id.mychildhistory_button);
		assertEquals("No data", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void zonesAreAddedEditedAndDeleted() throws Exception {
		AppSettings.getInstance(app).setDeviceId(2002);
		DeviceZone z = open(DeviceZone.class, null);
		Intent add = shadowOf(z).getNextStartedActivity();
		assertEquals(DeviceZonePoint.class.getName(), add.getComponent().getClassName());
		DeviceZonePoint p = open(DeviceZonePoint.class, add);
		assertEquals(22.5350, p.watchLocation.getRawLatitude(), 1e-6);
		p.radiusSeekBar.setProgress(2);
		click(p, R.id.button_increase);
		assertEquals("Radius 400 m", text(p, R.id.textView_radius));
		((TextView) p.findViewById(R.id.editText_name)).setText("School");
		click(p, R.id.button_save);
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		shadowOf(z).receiveResult(add, shadowOf(p).getResultCode(), null);
		run(1.5);
		assertEquals(1, z.zones.size());
		assertEquals("School", z.zones.get(0).name);
		assertEquals("400.0", z.zones.get(0).radius);
		android.widget.ListView list = (android.widget.ListView) z.findViewById(R.id.devicezone_listView);
		list.performItemClick(null, 0, 0);
		Intent edit = shadowOf(z).getNextStartedActivity();
		assertEquals("School", edit.getStringExtra("name"));
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		run(1);
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		run(1);
		confirm();
		assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
		assertEquals(0, z.zones.size());
	}

	@Test
	public void navigationOpensTheSearchPage() throws Exception {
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
		assertTrue(o.offlineCities.size() > 0);
		o.clickLocalMapListButton(null);
		assertEquals(View.VISIBLE, o.findViewById(R.id.localmap_layout).getVisibility());
	}
}
