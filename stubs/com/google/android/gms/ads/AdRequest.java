/*
 * Stand-in for Google Mobile Ads' AdRequest (the ad service is not rebuilt here): only the
 * members that the app calls, and no network.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
