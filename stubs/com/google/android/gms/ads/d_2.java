package com.google.android.gms.ads;

/**
 * Stand-in for the ads library's ad request builder. Ads are not rebuilt: the request is the
 * builder itself and never loads an ad.
 */
public class d_2 {

    public d_2() {
    }

    public d_2 a() {
        return this;
    }
}
