// Stand-in for Google Play services' ConnectionResult (Play services cannot be reached here).
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

/**
 * The outcome of a connection attempt. A failed one may carry a resolution: an intent that is
 * started for a result.
 */
public class ConnectionResult {

    public static final int SUCCESS = 0;

    private final Intent resolution;

    /** resolution may be null: then the failure has no resolution. */
    public ConnectionResult(Intent resolution) {
        this.resolution = resolution;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        // Plain intent here; the library sends a PendingIntent.
        activity.startActivityForResult(resolution, requestCode);
    }
}
