/*
 * Counts calls and now and then shows a Google Mobile Ads interstitial, loading a fresh ad each
 * time a count starts. The first ad is due on the 4th call, and each later one every 8th call.
 */
package com.prirerex.realcarssounds;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Publicidad {

    public InterstitialAd mInterstitialAd;
    /**
     * The counters are static, so all instances share one count.
     */
    private static int limitecontador;
    private static int incrementocontador;
    private static int contador;
    Activity mainactivity;

    public Publicidad(Activity mainactivity) {

        this.mainactivity = mainactivity;

        //PUBLICIDAD

        contador = 0;
        limitecontador = 4;
        incrementocontador = 8;

        mInterstitialAd = new InterstitialAd(mainactivity);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        reloadpublicity();
    }

    /**
     * Example: call 1 reloads and call 4 shows an ad, then the count resets. Call 5 reloads, and
     * call 12 shows the next ad.
     */
    public void contador() {

        contador++;

        if (contador ==1)
        {
            reloadpublicity();
        }

        if (contador >= limitecontador)
        {
            limitecontador=incrementocontador;
            contador=0;
            displayInterstitial();
        }
    }

    public void reloadpublicity() {

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    public void displayInterstitial() {
        // If this InterstitialAd is loaded and ready to be displayed, display that ad.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
