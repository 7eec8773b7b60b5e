// Stand-in for the Google Mobile Ads SDK's AdRequest (ads cannot be served here).
package com.google.android.gms.ads;

/**
 * An ad request. It carries nothing: every ad served here is blank.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        /** Test devices make no difference here. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
