/*
 * Runs when the standardView child finishes loading. It pushes the stored status, then the map and
 * tile type, and applies the location and compass flags only if GPS is on. It then re-adds the
 * stored overlays and selection, and notifies the caller's loaded listener.
 */
package com.fw.map;

class StandardLoadedListener implements MapView.OnFMapLoadedListener {
    final MapFragment2 owner;
    private final int mapType;

    StandardLoadedListener(MapFragment2 owner, int mapType) {
        this.owner = owner;
        this.mapType = mapType;
    }

    @Override
    public void onMapLoaded() {
        if(this.owner.mapStatus != null) {
            this.owner.standardView.setMapStatus(this.owner.mapStatus);
        }

        this.owner.standardView.setMapAndTileType(this.mapType, this.owner.tileType);
        // Silent check: no toast is shown while a child loads.
        if(this.owner.checkGpsEnabled(false)) {
            this.owner.standardView.setMyLocationEnabled(this.owner.myLocationEnabled);
            this.owner.standardView.setCompassEnabled(this.owner.compassEnabled);
        }

        this.owner.applyOverlays();
        // Only the first child load reaches loadedListener; reloads after a type switch are not
        // reported.
        if(owner.firstLoad) {
            owner.firstLoad = false;
            if(owner.loadedListener != null) {
                owner.loadedListener.onMapLoaded();
            }
        }

    }
}
