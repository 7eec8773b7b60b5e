// Stand-in for Play Games' GamesStatusCodes (Play services cannot be reached here).
package com.google.android.gms.games;

/**
 * Status codes of Play Games results.
 */
public final class GamesStatusCodes {

    public static final int STATUS_OK = 0;
    public static final int STATUS_SNAPSHOT_CONFLICT = 4004;

    private GamesStatusCodes() {
    }
}
