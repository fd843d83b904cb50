/*
 * Runs when the googleView child finishes loading. It pushes the stored status, then the map and
 * tile type, and applies the location and compass flags only if GPS is on. It then re-adds the
 * stored overlays and selection, and notifies the caller's loaded listener.
 */
package com.fw.map;

class GoogleLoadedListener implements MapView.OnFMapLoadedListener {
    final MapFragment2 owner;
    private final int mapType;

    GoogleLoadedListener(MapFragment2 owner, int mapType) {
        this.owner = owner;
        this.mapType = mapType;
    }

    @Override
    public void onMapLoaded() {
        if(this.owner.mapStatus != null) {
            this.owner.googleView.setMapStatus(this.owner.mapStatus);
        }
        this.owner.googleView.setMapAndTileType(this.mapType, this.owner.tileType);
        if(this.owner.checkGpsEnabled(false)) {
            this.owner.googleView.setMyLocationEnabled(this.owner.myLocationEnabled);
            this.owner.googleView.setCompassEnabled(this.owner.compassEnabled);
        }
        this.owner.applyOverlays();
        // Only the first child load across the fragment's life reaches loadedListener; loads after
        // a map type switch replay state silently.
        if(owner.firstLoad) {
            owner.firstLoad = false;
            if(owner.loadedListener != null) {
                owner.loadedListener.onMapLoaded();
            }
        }

    }
}
