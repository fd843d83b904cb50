/*
 * Overwrites navigation.lastLocation with each new fix, so the navigation screen reads the latest
 * position this listener has received.
 */
package com.fw.gps.tracker.activity;

import android.location.Location;
import android.location.LocationListener;

class GpsLocationListener implements LocationListener {
	final Navigation navigation;

	GpsLocationListener(Navigation navigation) {
		this.navigation = navigation;
	}

	@Override
	public void onLocationChanged(Location location) {
		navigation.lastLocation = location;
	}
}
