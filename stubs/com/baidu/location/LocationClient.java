// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient: fixes come from Android's LocationManager (GPS provider), turned into the datum the option asks for (gcj02 or bd09ll).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.fw.map.calc.CoordConverter;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final LocationManager locationManager;
    private final LocationListener fixListener = new FixListener();
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            // A scan span under 1000 ms still gives a fix each second here, while the Baidu SDK
            // then locates once only.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, Math.max(option.scanSpan, 1000), 0, fixListener);
            started = true;
        }
    }

    public void stop() {
        locationManager.removeUpdates(fixListener);
        started = false;
    }

    private class FixListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            // the datum maths are the app's own, as the SDK's are not here
            double[] point = CoordConverter.wgs84ToGcj02(location.getLongitude(), location.getLatitude());
            // Any other type, such as bd09, comes out as gcj02 here.
            if ("bd09ll".equals(option.coorType)) {
                point = CoordConverter.gcj02ToBd09(point[0], point[1]);
            }
            BDLocation fix = new BDLocation(point[1], point[0]);
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(fix);
            }
        }
    }
}
