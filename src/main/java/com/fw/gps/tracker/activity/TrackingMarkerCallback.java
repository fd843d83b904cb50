/*
 * Whenever the map's status changes, pulls the view back onto the followed point: the phone's
 * location in mode 1 or the car's location in mode 2. Any other mode leaves the map free.
 */
package com.fw.gps.tracker.activity;

import com.fw.map.GeoPoint2;
import com.fw.map.MapStatus;
import com.fw.map.MapView.OnFMapStatusChangedListener;

class TrackingMarkerCallback implements OnFMapStatusChangedListener
{
    final DeviceTracking tracking;
    
    TrackingMarkerCallback(DeviceTracking tracking)
    {
        this.tracking = tracking;
    }

    @Override
    public void onMapStatusChanged(MapStatus status)
    {
        GeoPoint2 position = null;
        if (tracking.followMode == 1)
        {
            position = tracking.myLocation;
        }
        else if (tracking.followMode == 2)
        {
            position = tracking.carLocation;
        }

        // Recentres only when the target is more than 1e-5 degrees off on either axis, so a status
        // change whose target already matches does not set the status again.
        if (position != null
            && (
                Math.abs(position.getLatitude() - status.getTarget().getLatitude())
                    > 1e-05 ||
                    Math.abs(position.getLongitude() - status
                        .getTarget().getLongitude()) > 1e-05
            ))
        {
            MapStatus status2 = new MapStatus();
            status2.setTarget(position);
            tracking.map.setMapStatus(status2);
        }
    }
}
