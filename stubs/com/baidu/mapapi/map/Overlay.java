// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Overlay: something shown on the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
    final BaiduMap map;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    public void remove() {
        map.remove(this);
    }
}
