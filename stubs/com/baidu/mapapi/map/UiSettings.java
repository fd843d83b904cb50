// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.UiSettings: the built-in controls, which this stand-in does not draw.
package com.baidu.mapapi.map;

public final class UiSettings {
    public void setCompassEnabled(boolean enabled) {
    }
}
