// Stand-in for Google Play services' Scope (Play services cannot be reached here).
package com.google.android.gms.common.api;

/**
 * Names an OAuth scope added to a {@link GoogleApiClient}; it changes nothing here.
 */
public final class Scope {
}
