// Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.TileOverlay: keeps its tile provider and visibility; no tiles are fetched, as nothing is drawn.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class TileOverlay {
    private final TileProvider tileProvider;
    private final float zIndex;
    private boolean visible = true;

    public TileOverlay(AMap map, TileOverlayOptions options) {
        this.tileProvider = options.tileProvider;
        this.zIndex = options.zIndex;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }
}
