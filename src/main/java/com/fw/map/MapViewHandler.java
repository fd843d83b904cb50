/*
 * Turns any message into a status report. handleMessage ignores the message content and passes
 * GDMapView's current mapStatus to its listener when one is set.
 */
package com.fw.map;

import android.os.Handler;
import android.os.Message;

// reports GDMapView's camera moves on the handler's thread
class MapViewHandler extends Handler {

    final GDMapView mapView;

    MapViewHandler(GDMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (mapView.statusChangedListener != null) {
            mapView.statusChangedListener.onMapStatusChanged(mapView.mapStatus);
        }
    }
}
