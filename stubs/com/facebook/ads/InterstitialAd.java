/*
 * isAdLoaded is always false, unlike a loaded real ad.
 */
package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the second ads library's interstitial. Ads are not rebuilt: it never loads an ad.
 */
public class InterstitialAd {

    public InterstitialAd(Context context, String placementId) {
    }

    /** Loads nothing. */
    public void loadAd() {
    }

    /** Never loaded. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Does nothing, as nothing is ever loaded. */
    public void show() {
    }
}
