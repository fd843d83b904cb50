// Stand-in for the AMap 3D map SDK's com.amap.api.maps.Projection (only the members the app uses).
package com.amap.api.maps;

import com.amap.api.maps.model.VisibleRegion;

public final class Projection {
    private final VisibleRegion visibleRegion;

    Projection(VisibleRegion visibleRegion) {
        this.visibleRegion = visibleRegion;
    }

    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }
}
