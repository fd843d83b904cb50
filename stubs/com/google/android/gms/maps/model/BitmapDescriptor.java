// Stand-in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptor: a drawable resource id or a bitmap.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    BitmapDescriptor(int resourceId, Bitmap bitmap) {
    }
}
