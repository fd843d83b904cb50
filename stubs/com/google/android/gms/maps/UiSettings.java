// Stand-in for Google Play services' com.google.android.gms.maps.UiSettings: the built-in buttons, which this stand-in does not draw.
package com.google.android.gms.maps;

public final class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
