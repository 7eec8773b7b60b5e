// Stand-in for Play Games' GamesActivityResultCodes (Play services cannot be reached here).
package com.google.android.gms.games;

/**
 * Result codes a games activity (such as sign-in) may return, distinct from RESULT_OK and
 * RESULT_CANCELED.
 */
public final class GamesActivityResultCodes {

    public static final int RESULT_SIGN_IN_FAILED = 10002;
    public static final int RESULT_LICENSE_FAILED = 10003;
    public static final int RESULT_APP_MISCONFIGURED = 10004;
    public static final int RESULT_NETWORK_FAILURE = 10006;

    private GamesActivityResultCodes() {
    }
}
