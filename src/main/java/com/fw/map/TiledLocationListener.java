package com.fw.map;

class TiledLocationListener implements MapView.OnMyLocationListener {
    final MapFragment2 owner;

    TiledLocationListener(MapFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onMyLocationChanged(GeoPoint2 location) {
        if(owner.locationListener != null) {
            owner.locationListener.onMyLocationChanged(location);
        }
    }
}
