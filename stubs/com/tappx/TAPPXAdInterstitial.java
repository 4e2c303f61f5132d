/*
 * Stand-in for the Tappx SDK's TAPPXAdInterstitial (the ad service is not rebuilt here): only the
 * members that the app calls, and no network.
 */
package com.tappx;

import android.app.Activity;

import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public final class TAPPXAdInterstitial {

    private TAPPXAdInterstitial() {
    }

    /** The listener is not called by this stand-in. */
    public static PublisherInterstitialAd Configure(Activity activity, String appKey, Object listener) {
        return new PublisherInterstitialAd(activity);
    }

    public static void Show(PublisherInterstitialAd ad) {
        if (ad.isLoaded()) ad.show();
    }
}
