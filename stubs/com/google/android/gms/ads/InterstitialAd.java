/*
 * isLoaded is always false, unlike the library after a load.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads library's interstitial. Ads are not rebuilt: it never loads an ad.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Loads nothing. */
    public void loadAd(AdRequest request) {
    }

    /** Never loaded. */
    public boolean isLoaded() {
        return false;
    }

    /** Does nothing, as nothing is ever loaded. */
    public void show() {
    }
}
