// Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.PolygonOptions (only the members the app uses).
package com.amap.api.maps.model;

public final class PolygonOptions {
    public PolygonOptions zIndex(float zIndex) {
        return this;
    }

    public PolygonOptions visible(boolean visible) {
        return this;
    }

    public PolygonOptions fillColor(int color) {
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        return this;
    }

    public PolygonOptions add(LatLng point) {
        return this;
    }
}
