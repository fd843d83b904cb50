package com.fw.map;

class TiledPopClickListener implements MapView.OnPopClickListener {
    final MapFragment2 owner;

    TiledPopClickListener(MapFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onPopClick(Marker2 popup) {
        if(owner.popClickListener != null) {
            owner.popClickListener.onPopClick(popup);
        }

    }
}
