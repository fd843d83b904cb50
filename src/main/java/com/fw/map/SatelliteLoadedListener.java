package com.fw.map;

class SatelliteLoadedListener implements MapView.OnFMapLoadedListener {
    final MapFragment2 owner;
    private final int mapType;

    SatelliteLoadedListener(MapFragment2 owner, int mapType) {
        this.owner = owner;
        this.mapType = mapType;
    }

    @Override
    public void onMapLoaded() {
        if(this.owner.mapStatus != null) {
            this.owner.satelliteView.setMapStatus(this.owner.mapStatus);
        }
        this.owner.satelliteView.setMapAndTileType(this.mapType, this.owner.tileType);
        if(this.owner.checkGpsEnabled(false)) {
            this.owner.satelliteView.setMyLocationEnabled(this.owner.myLocationEnabled);
            this.owner.satelliteView.setCompassEnabled(this.owner.compassEnabled);
        }
        this.owner.applyOverlays();
        if(owner.firstLoad) {
            owner.firstLoad = false;
            if(owner.loadedListener != null) {
                owner.loadedListener.onMapLoaded();
            }
        }

    }
}
