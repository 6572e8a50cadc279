package com.google.android.gms.ads;

/**
 * Stand-in for the ads library's ad listener. Ads are not rebuilt, so nothing calls it.
 */
public abstract class a_2 {

    /** Loaded. */
    public void a() {
    }

    /** Failed. */
    public void a(int errorCode) {
    }
}
