// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.InfoWindow: a popup image over a point, with its click listener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    private final OnInfoWindowClickListener listener;

    public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.listener = listener;
    }

    // what a tap on the popup is given to
    public OnInfoWindowClickListener getOnInfoWindowClickListener() {
        return listener;
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }
}
