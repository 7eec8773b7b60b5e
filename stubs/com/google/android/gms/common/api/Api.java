// Stand-in for Google Play services' Api (Play services cannot be reached here).
package com.google.android.gms.common.api;

/**
 * Names an API added to a {@link GoogleApiClient}; it changes nothing here.
 */
public final class Api {
}
