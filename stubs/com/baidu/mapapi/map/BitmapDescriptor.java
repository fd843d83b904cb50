// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptor: a drawable resource id or a bitmap.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    BitmapDescriptor(int resourceId, Bitmap bitmap) {
    }
}
