// Stand-in for Google Play services' Result (Play services cannot be reached here).
package com.google.android.gms.common.api;

/**
 * The result of an API call, delivered through a {@link PendingResult}.
 */
public interface Result {

    Status getStatus();
}
