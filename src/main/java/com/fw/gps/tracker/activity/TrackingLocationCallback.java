/*
 * Handles the phone's own location fixes on the tracking screen. It stores each valid fix in
 * myLocation and, while the screen is resumed, moves the map according to followMode, then redraws
 * the route and the distance.
 */
package com.fw.gps.tracker.activity;

import com.fw.map.GeoPoint2;
import com.fw.map.MapStatus;
import com.fw.map.MapView.OnMyLocationListener;

class TrackingLocationCallback implements OnMyLocationListener
{
    final DeviceTracking tracking;
    
    TrackingLocationCallback(DeviceTracking tracking)
    {
        this.tracking = tracking;
    }

    @Override
    public void onMyLocationChanged(GeoPoint2 point)
    {
        // Skips null fixes and near-zero ones: a point whose latitude and longitude both lie
        // within 1e-8 of zero is treated as no fix.
        if (point != null
            && (point.getLatitude() != 0.0 || point.getLongitude() != 0.0) &&
            !((point.getLatitude() < 0.00000001 &&
                point.getLongitude() < 0.00000001) &&
                (point.getLatitude() > -0.00000001 && point.getLongitude() > -0.00000001)
            ))
        {
            GeoPoint2 source = point;
            tracking.myLocation = source;
            if (tracking.resumed)
            {
                // Mode 0 fits all points only while started is set, and mode 1 recentres on the
                // phone. Clearing started afterwards means later fixes in mode 0 do not refit the
                // view.
                if (tracking.followMode == 0 && tracking.started)
                {
                    tracking.focusOnPoints();
                }
                else if (tracking.followMode == 1)
                {
                    MapStatus status = new MapStatus();
                    status.setTarget(tracking.myLocation);
                    tracking.map.setMapStatus(status);
                }

                tracking.started = false;
                tracking.drawRoute();
                tracking.updateDistance();
            }
        }
    }
}
