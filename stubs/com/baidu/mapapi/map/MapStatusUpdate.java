// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdate: what a camera move asks for.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    final LatLng target;
    final float zoom;
    final LatLngBounds bounds;
    // padding left and right, top and bottom
    final int paddingX;
    final int paddingY;

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds, int paddingX, int paddingY) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.paddingX = paddingX;
        this.paddingY = paddingY;
    }
}
