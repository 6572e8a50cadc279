package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads library's interstitial. Ads are not rebuilt: it never loads an ad.
 */
public class f {

    public f(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String unitId) {
    }

    /** Loads nothing. */
    public void a(d_2 request) {
    }

    /** Loaded? Never. */
    public boolean a() {
        return false;
    }

    /** Show: does nothing, as nothing is ever loaded. */
    public void b() {
    }
}
