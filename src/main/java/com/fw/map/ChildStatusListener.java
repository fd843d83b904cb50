/*
 * Records each status a child map reports into MapFragment2 and then passes it on to the caller's
 * status listener, if one is set.
 */
package com.fw.map;

class ChildStatusListener implements MapView.OnFMapStatusChangedListener {
    final MapFragment2 owner;

    ChildStatusListener(MapFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onMapStatusChanged(MapStatus mapStatus) {
        // Recorded before forwarding, so setMapStatus and the loaded listeners start from the
        // latest reported center and zoom.
        this.owner.mapStatus = mapStatus;
        if(owner.statusListener != null) {
            owner.statusListener.onMapStatusChanged(mapStatus);
        }
    }
}
