// Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.PolylineOptions (only the members the app uses).
package com.amap.api.maps.model;

public final class PolylineOptions {
    public PolylineOptions add(LatLng point) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        return this;
    }
}
