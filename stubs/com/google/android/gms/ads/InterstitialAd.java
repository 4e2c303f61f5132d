/*
 * Stand-in for Google Mobile Ads' InterstitialAd (the ad service is not rebuilt here): only the
 * members that the app calls, and no network. loadAd makes the ad ready at once; show puts
 * nothing on screen and uses the ad up, as a shown interstitial is.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = adUnitId != null && adRequest != null;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
