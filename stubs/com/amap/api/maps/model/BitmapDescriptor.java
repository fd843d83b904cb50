// Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.BitmapDescriptor: a drawable resource id or a bitmap.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    BitmapDescriptor(int resourceId, Bitmap bitmap) {
    }
}
