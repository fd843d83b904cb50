// Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.TileOverlayOptions (only the members the app uses).
package com.amap.api.maps.model;

public final class TileOverlayOptions {
    public TileOverlayOptions zIndex(float zIndex) {
        return this;
    }

    public TileOverlayOptions tileProvider(TileProvider provider) {
        return this;
    }
}
