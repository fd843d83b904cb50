// Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.MarkerOptions (only the members the app uses).
package com.amap.api.maps.model;

public final class MarkerOptions {
    LatLng position;
    String title;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor descriptor) {
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    // the popup is drawn at the marker's top in this stand-in
    public MarkerOptions setInfoWindowOffset(int offsetX, int offsetY) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        return this;
    }

    public MarkerOptions rotateAngle(float angle) {
        return this;
    }
}
