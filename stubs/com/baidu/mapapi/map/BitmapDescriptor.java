// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptor: an icon (not drawn here).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
