// Stand-in for the Google Mobile Ads SDK's InterstitialAd (ads cannot be served here).
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A blank full-screen ad. A load succeeds at once; showing it only reports onAdOpened to the
 * listener, nothing is displayed.
 */
public class InterstitialAd {

    private boolean loaded;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /** The unit id makes no difference here. */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        // No onAdLoaded call here, unlike the SDK.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void show() {
        if (adListener != null) {
            adListener.onAdOpened();
        }
    }
}
