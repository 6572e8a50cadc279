package com.google.android.gms.ads;

/**
 * Stand-in for the ads library's ad listener. Ads are not rebuilt, so nothing calls it.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
