// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClient: fixes come from Android's LocationManager (GPS provider), turned into GCJ-02 as AMap gives them.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.fw.map.calc.CoordConverter;

public class AMapLocationClient {
    private final LocationManager locationManager;
    private final LocationListener fixListener = new FixListener();
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The option is ignored here, so this stub always polls the GPS provider every 2000 ms, while
     * the real client applies the option's location mode and interval.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        if (!started) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, fixListener);
            started = true;
        }
    }

    public void stopLocation() {
        locationManager.removeUpdates(fixListener);
        started = false;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private class FixListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            if (listener != null) {
                // the datum maths are the app's own, as the SDK's are not here
                AMapLocation fix = new AMapLocation(location);
                double[] gcj = CoordConverter.wgs84ToGcj02(location.getLongitude(), location.getLatitude());
                fix.setLatitude(gcj[1]);
                fix.setLongitude(gcj[0]);
                listener.onLocationChanged(fix);
            }
        }
    }
}
