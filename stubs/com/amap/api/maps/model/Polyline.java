// Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.Polyline (only the members the app uses).
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Polyline {
    private final AMap map;

    public Polyline(AMap map, PolylineOptions options) {
        this.map = map;
    }

    public void remove() {
        map.remove(this);
    }
}
