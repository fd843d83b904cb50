// Stand-in for the AMap 3D map SDK's com.amap.api.maps.MapsInitializer (only the members the app uses).
package com.amap.api.maps;

import android.content.Context;
import android.os.RemoteException;

public final class MapsInitializer {
    // nothing to load here
    public static void initialize(Context context) throws RemoteException {
    }
}
