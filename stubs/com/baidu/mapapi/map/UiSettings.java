// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.UiSettings (only the members the app uses).
package com.baidu.mapapi.map;

public final class UiSettings {
    private boolean compassEnabled = true;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }
}
