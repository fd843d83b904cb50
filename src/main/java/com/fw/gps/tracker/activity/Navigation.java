/*
 * Finds the user's position and opens a nearby-place search for the category behind each button.
 * When the map type is not 1, a Baidu LocationClient supplies the position. When it is 1, the
 * Android LocationManager provider and its last known location are used. onResume starts whichever
 * source was set up and onPause stops it. searchNearby builds the search from the stored position,
 * opening the Baidu Map app if installed or otherwise a web page in the Web activity.
 */
package com.fw.gps.tracker.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.fw.abl.gt.R;
import com.fw.gps.util.AppSettings;

import java.util.List;

public class Navigation extends Activity {
	private String providerName;
	/**
	 * Latest Baidu fix in microdegrees; null until the first fix arrives, which blocks
	 * searchNearby on the Baidu path.
	 */
	private GeoPoint lastPoint;
	LocationManager locationManager;
	/**
	 * Set only in onCreate from the provider's last known location, and used to centre the Google
	 * search.
	 */
	Location lastLocation;
	LocationClient locationClient;
	public LocationReceiver locationReceiver = new LocationReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.navigation);

		findViewById(R.id.button_back).setOnClickListener(new FinishNavigationClickListener(this));

		// Exactly one location source is created, so the null checks in onResume and onPause pick
		// the active one.
		if (AppSettings.getInstance(this).getMapType() != 1) {
			locationClient = new LocationClient(getApplicationContext());
			locationClient.registerLocationListener(locationReceiver);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true); // 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			// Requests a fix every 10000 ms, though the receiver stops the client after the first
			// one.
			option.setScanSpan(10000);
			locationClient.setLocOption(option);
		} else {
			locationManager = (LocationManager) this
					.getSystemService(LOCATION_SERVICE);
			List<String> providers = locationManager.getProviders(true);
			// The network provider is preferred over GPS. If neither is enabled, providerName
			// stays null: no last location is read and no updates are requested.
			if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
				providerName = LocationManager.NETWORK_PROVIDER;
			} else if (providers.contains(LocationManager.GPS_PROVIDER)) {
				providerName = LocationManager.GPS_PROVIDER;
			}
			if (providerName != null) {
				lastLocation = locationManager
						.getLastKnownLocation(providerName);
			}
		}

		findViewById(R.id.button_hospital).setOnClickListener(new HospitalClickListener(this));
		findViewById(R.id.button_parkinglot).setOnClickListener(new ParkinglotClickListener(this));
		findViewById(R.id.button_stations).setOnClickListener(new StationsClickListener(this));
		findViewById(R.id.button_bank).setOnClickListener(new BankClickListener(this));
		findViewById(R.id.button_food).setOnClickListener(new FoodClickListener(this));
		findViewById(R.id.button_hotel).setOnClickListener(new NavigationHotelListener(this));
		findViewById(R.id.button_supermarket).setOnClickListener(new NavigationSupermarketListener(this));
		findViewById(R.id.button_resort).setOnClickListener(new ResortClickListener(this));
		findViewById(R.id.button_bus).setOnClickListener(new BusClickListener(this));

	}

	/**
	 * Stores each non-null fix as integer microdegrees, so a latitude of 39.9 becomes 39900000. It
	 * then stops the client, so each resume yields one fix before updates end.
	 */
	public class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				lastPoint = new GeoPoint((int) (location.getLatitude() * 1e6),
						(int) (location.getLongitude() * 1e6));
				Toast.makeText(Navigation.this, R.string.navigation_located, Toast.LENGTH_LONG).show();
				if (locationClient != null) {
					locationClient.stop();
				}
			}
		}
	}

	@Override
	protected void onPause() {
		if (locationClient != null) {
			locationClient.stop();
		}
		if (locationManager != null) {
			locationManager.removeUpdates(gpsListener);
		}
		super.onPause();
	}

	/**
	 * Field initializers run during construction, so this listener exists before onResume
	 * registers it.
	 */
	LocationListener gpsListener = new GpsLocationListener(this);

	@Override
	protected void onResume() {
		if (locationClient != null) {
			locationClient.start();
		}
		if (locationManager != null && providerName != null) {
			// Updates every 3000 ms or after 1 metre of movement, registered only when a provider
			// was found.
			locationManager.requestLocationUpdates(providerName, 3000, 1,
					gpsListener);
		}
		super.onResume();
	}

	final void searchNearby(String category) {
		Intent intent;
		try {
			if (AppSettings.getInstance(this).getMapType() != 1) {
				if (lastPoint == null) {
					Toast.makeText(this, R.string.navigation_locating, Toast.LENGTH_LONG).show();
					return;
				}
				String url;
				if (isAppInstalled("com.baidu.BaiduMap")) {
					url = "intent://map/place/search?query=" + category
							+ "&location=" + lastPoint.getLatitudeE6() / 1e6
							+ "," + lastPoint.getLongitudeE6() / 1e6
							+ "&coord_type=bd09ll"
							+ "&radius=1500&referer=ExampleCo|GPS#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";

					// Intent.getIntent parses the intent: URI into an Intent aimed at the Baidu
					// Map package; a malformed URI throws into the catch below.
					intent = Intent.getIntent(url);
					startActivity(intent);
				} else {
					url = "http://api.map.baidu.com/place/search?query="
							+ category + "&location="
							+ lastPoint.getLatitudeE6() / 1e6 + ","
							+ lastPoint.getLongitudeE6() / 1e6
							+ "&coord_type=bd09ll" + "&radius=1500&output=html";
					intent = new Intent();
					intent.putExtra("url", url);
					intent.putExtra("title", category);
					intent.setClass(this, Web.class);
					startActivity(intent);
				}
			} else {
				String url = "https://www.google.com/maps/search/" + category
						+ "/";
				if (lastLocation != null) {
					url += "@" + lastLocation.getLatitude() + ","
							+ lastLocation.getLongitude() + ",13.5z";
				}
				intent = new Intent();
				intent.putExtra("url", url);
				intent.putExtra("title", category);
				intent.setClass(this, Web.class);
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 检查包是否存在
	 */
	private boolean isAppInstalled(String packagename) {
		try {
			getPackageManager().getPackageInfo(packagename, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
