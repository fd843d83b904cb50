// Stand-in for the AMap 3D map SDK's com.amap.api.maps.UiSettings: the built-in controls, which this stand-in does not draw.
package com.amap.api.maps;

public final class UiSettings {
    public void setLogoBottomMargin(int margin) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setScaleControlsEnabled(boolean enabled) {
    }
}
