// Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.VisibleRegion (only the bounds).
package com.amap.api.maps.model;

public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
