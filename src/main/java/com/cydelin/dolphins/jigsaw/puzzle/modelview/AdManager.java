/*
 * Wraps one Mobile Ads interstitial for a screen: the constructor starts loading it when asked for
 * one, pause() and resume() track the screen, and every show request goes through
 * showInterstitial, which does nothing unless all its conditions hold.
 */
package com.cydelin.dolphins.jigsaw.puzzle.modelview;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.cydelin.mountains.jigsaw.puzzle.R;

/**
 * A screen's ads. With an interstitial, one is requested at once; it shows only once loaded and
 * while the screen is not paused.
 */
public class AdManager {

    private InterstitialAd interstitial;
    /**
     * Starts false, so a screen can show an ad before its first pause.
     */
    private boolean paused = false;

    public AdManager(Activity activity, boolean withInterstitial) {
        if (withInterstitial) {
            interstitial = new InterstitialAd(activity);
            interstitial.setAdUnitId(activity.getString(R.string.interstitialNum));
            interstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public void destroy() {
        // After destroy every show request does nothing.
        interstitial = null;
    }

    public void showInterstitial() {
        if (interstitial != null && !paused && interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Back presses only try the interstitial; with none loaded nothing happens.
     */
    public void handleBackPressed() {
        showInterstitial();
    }
}
