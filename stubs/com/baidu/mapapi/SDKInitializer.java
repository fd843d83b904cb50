// Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer (only the members the app uses).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    // nothing to load here
    public static void initialize(Context context) {
    }
}
