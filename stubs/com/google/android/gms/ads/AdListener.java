// Stand-in for the Google Mobile Ads SDK's AdListener (ads cannot be served here).
package com.google.android.gms.ads;

/**
 * Receives ad events from an {@link AdView} or {@link InterstitialAd}. Both callbacks do nothing
 * unless overridden.
 */
public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
