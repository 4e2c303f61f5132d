/*
 * Counts calls and shows a Tappx interstitial once the count reaches a limit. The count and the
 * limit are static and reset by each new instance.
 */
package com.prirerex.realcarssounds;

import android.app.Activity;

import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.tappx.TAPPXAdInterstitial;

public class Tappx {
    private PublisherInterstitialAd tappx;
    private static int contador;
    private static int limitecontador;
    Activity mainactivity;

    public Tappx(Activity mainactivity){
        this.mainactivity = mainactivity;
        tappx = TAPPXAdInterstitial.Configure(mainactivity, "YOUR_TAPPX_AD_UNIT_ID", null);
        contador = 0;
        limitecontador = 8;
    }
    public void contador(){
        contador++;
        // Equality, not >=, so only the eighth call after construction shows the ad, and later
        // calls pass the limit without showing it.
        if (contador==limitecontador) displayTappx();
    }
    public void displayTappx(){
        if (tappx!= null) TAPPXAdInterstitial.Show(tappx);
    }
}
