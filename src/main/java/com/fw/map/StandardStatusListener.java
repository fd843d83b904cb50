package com.fw.map;

class StandardStatusListener implements MapView.OnFMapStatusChangedListener {
    final MapFragment2 owner;

    StandardStatusListener(MapFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onMapStatusChanged(MapStatus mapStatus) {
        this.owner.mapStatus = mapStatus;
        if(owner.statusListener != null) {
            owner.statusListener.onMapStatusChanged(mapStatus);
        }
    }
}
