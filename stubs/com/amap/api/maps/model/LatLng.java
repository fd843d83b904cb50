// Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.LatLng.
package com.amap.api.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this(latitude, longitude, true);
    }

    // isCheck: the real one then clamps the latitude and wraps the longitude
    public LatLng(double latitude, double longitude, boolean isCheck) {
        this.latitude = isCheck ? Math.max(-85, Math.min(85, latitude)) : latitude;
        this.longitude = isCheck ? ((longitude + 180) % 360 + 360) % 360 - 180 : longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
