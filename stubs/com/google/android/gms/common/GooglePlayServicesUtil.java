// Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil (only the members the app uses).
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    // the maps stand-in is always there
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
