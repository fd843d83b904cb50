// Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.TileOverlay: no tiles are fetched, as nothing is drawn.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class TileOverlay {
    public TileOverlay(AMap map, TileOverlayOptions options) {
    }

    public void setVisible(boolean visible) {
    }
}
