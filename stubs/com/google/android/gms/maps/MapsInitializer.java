// Stand-in for Google Play services' com.google.android.gms.maps.MapsInitializer (only the members the app uses).
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public class MapsInitializer {
    // nothing to load here
    public static int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
