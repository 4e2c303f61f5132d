/*
 * Stand-in for Google Mobile Ads' PublisherInterstitialAd, the ad that Tappx hands back (the ad
 * service is not rebuilt here): no network. It is ready once created; show puts nothing on screen
 * and uses the ad up.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

public final class PublisherInterstitialAd {

    private boolean loaded;

    public PublisherInterstitialAd(Context context) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
