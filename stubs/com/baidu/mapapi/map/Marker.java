// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Marker: keeps what is set on it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private LatLng position;
    private String title;

    Marker(BaiduMap map, MarkerOptions options) {
        super(map);
        this.position = options.position;
    }

    public void setPosition(LatLng latLng) {
        position = latLng;
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * The icon is ignored here, while Baidu's marker redraws with the new icon.
     */
    public void setIcon(BitmapDescriptor descriptor) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
