// Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.TileOverlayOptions (only the members the app uses).
package com.amap.api.maps.model;

public final class TileOverlayOptions {
    float zIndex;
    TileProvider tileProvider;

    public TileOverlayOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public TileOverlayOptions tileProvider(TileProvider provider) {
        tileProvider = provider;
        return this;
    }
}
