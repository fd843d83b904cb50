// Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.Polygon: keeps its points, fill and visibility.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.List;

public final class Polygon {
    private final List<LatLng> points;
    private final int fillColor;
    private boolean visible;

    public Polygon(AMap map, PolygonOptions options) {
        this.points = options.points;
        this.fillColor = options.fillColor;
        this.visible = options.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
