// Stand-in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptor: an icon (not drawn here).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
