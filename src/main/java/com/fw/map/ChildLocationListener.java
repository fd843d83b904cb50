/*
 * Passes each location update from a child map on to the location listener MapFragment2 holds at
 * that moment; with none set, the update is dropped.
 */
package com.fw.map;

class ChildLocationListener implements MapView.OnMyLocationListener {
    final MapFragment2 owner;

    ChildLocationListener(MapFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onMyLocationChanged(GeoPoint2 location) {
        if(owner.locationListener != null) {
            owner.locationListener.onMyLocationChanged(location);
        }
    }
}
