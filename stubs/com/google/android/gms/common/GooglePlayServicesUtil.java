// Stand-in for Google Play services' GooglePlayServicesUtil (Play services cannot be reached here).
package com.google.android.gms.common;

import android.content.Context;

/**
 * Reports the stand-in Play services as present.
 */
public class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        // Fixed; nothing is checked.
        return ConnectionResult.SUCCESS;
    }
}
