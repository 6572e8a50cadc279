package com.cydelin.dolphins.jigsaw.puzzle.modelview;

import android.app.Activity;

import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.f;
import com.cydelin.mountains.jigsaw.puzzle.R;

/**
 * A screen's ads. With an interstitial, one is requested at once; it shows only once loaded and
 * while the screen is not paused.
 */
public class AdManager {

    private f interstitial;
    private boolean paused = false;

    public AdManager(Activity activity, boolean withInterstitial) {
        if (withInterstitial) {
            interstitial = new f(activity);
            interstitial.a(activity.getString(R.string.interstitialNum));
            interstitial.a(new d_2().a());
        }
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public void destroy() {
        interstitial = null;
    }

    public void showInterstitial() {
        if (interstitial != null && !paused && interstitial.a()) {
            interstitial.b();
        }
    }

    public void handleBackPressed() {
        showInterstitial();
    }
}
