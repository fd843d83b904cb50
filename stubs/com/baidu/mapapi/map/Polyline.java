// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Polyline: keeps its points.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
    private final List<LatLng> points;

    Polyline(BaiduMap map, PolylineOptions options) {
        super(map);
        this.points = options.points;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
