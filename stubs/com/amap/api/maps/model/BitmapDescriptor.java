// Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.BitmapDescriptor: an icon (not drawn here).
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
