/*
 * Passes a child map's popup click on to MapFragment2's current popClickListener; with none set,
 * the click is dropped.
 */
package com.fw.map;

class ChildPopClickListener implements MapView.OnPopClickListener {
    final MapFragment2 owner;

    ChildPopClickListener(MapFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onPopClick(Marker2 popup) {
        if(owner.popClickListener != null) {
            owner.popClickListener.onPopClick(popup);
        }

    }
}
