// Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.Polygon (only the members the app uses).
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Polygon {
    public Polygon(AMap map, PolygonOptions options) {
    }

    public void setVisible(boolean visible) {
    }
}
