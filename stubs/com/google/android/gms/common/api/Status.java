// Stand-in for Google Play services' Status (Play services cannot be reached here).
package com.google.android.gms.common.api;

/**
 * The status code of a {@link Result}.
 */
public final class Status {

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
