// Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.Tile: one image of a tile overlay.
package com.amap.api.maps.model;

public final class Tile {
    public Tile(int width, int height, byte[] data) {
    }
}
