/*
 * Runs when the tiledView child finishes loading; unlike the other loaded listeners it sets map
 * and tile type before the stored status. It then applies location and compass only if GPS is on,
 * re-adds the stored overlays and selection, and notifies the caller's loaded listener on the
 * first load only.
 */
package com.fw.map;

class TiledLoadedListener implements MapView.OnFMapLoadedListener {
    final MapFragment2 owner;
    private final int mapType;

    TiledLoadedListener(MapFragment2 owner, int mapType) {
        this.owner = owner;
        this.mapType = mapType;
    }

    @Override
    public void onMapLoaded() {
        // the tile type first: it sets the datum the status is applied in
        this.owner.tiledView.setMapAndTileType(this.mapType, this.owner.tileType);
        if(this.owner.mapStatus != null) {
            this.owner.tiledView.setMapStatus(this.owner.mapStatus);
        }

        // Silent check: no toast is shown while a child loads.
        if(this.owner.checkGpsEnabled(false)) {
            this.owner.tiledView.setMyLocationEnabled(this.owner.myLocationEnabled);
            this.owner.tiledView.setCompassEnabled(this.owner.compassEnabled);
        }

        this.owner.applyOverlays();
        // firstLoad is shared across all three loaded listeners, so whichever child loads first is
        // the only one reported.
        if(owner.firstLoad) {
            owner.firstLoad = false;
            if(owner.loadedListener != null) {
                owner.loadedListener.onMapLoaded();
            }
        }

    }
}
