package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the second ads library's interstitial. Ads are not rebuilt: it never loads an ad.
 */
public class r {

    public r(Context context, String placementId) {
    }

    /** Load: loads nothing. */
    public void a() {
    }

    /** Loaded? Never. */
    public boolean b() {
        return false;
    }

    /** Show: does nothing, as nothing is ever loaded. */
    public void c() {
    }
}
