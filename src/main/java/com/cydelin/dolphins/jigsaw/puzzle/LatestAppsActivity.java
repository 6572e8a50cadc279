/*
 * Shows a grid of other apps that is filled by LatestAppsLoadTask, and is the screen
 * AlarmReceiver's notification opens. onCreate creates and starts loading five interstitial ads
 * held in static fields, which MainActivity later reads and reloads. A back press may show
 * facebookInterstitialA when the loaded app data asks for an exit interstitial. Every onStop sends
 * a local "finish_interstitial_activity" broadcast.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.cydelin.dolphins.jigsaw.puzzle.latestApps.InterstitialReadyListener;
import com.cydelin.dolphins.jigsaw.puzzle.latestApps.LatestAppsAdapter;
import com.cydelin.dolphins.jigsaw.puzzle.latestApps.LatestAppsXmlParser;
import com.cydelin.dolphins.jigsaw.puzzle.modelview.AdManager;
import com.cydelin.mountains.jigsaw.puzzle.R;

public class LatestAppsActivity extends Activity {

    /**
     * These fields are static so they outlive this activity; MainActivity checks them for null and
     * reloads them when they are not loaded.
     */
    public static AdManager adManager;
    public static com.facebook.ads.InterstitialAd facebookInterstitialA;
    public static com.facebook.ads.InterstitialAd facebookInterstitialB;
    public static com.google.android.gms.ads.InterstitialAd adMobInterstitialA;
    public static com.facebook.ads.InterstitialAd facebookInterstitialC;
    public static com.google.android.gms.ads.InterstitialAd adMobInterstitialB;
    RelativeLayout rootLayout;
    GridView appsGrid;
    LatestAppsXmlParser appsLoader;
    LatestAppsAdapter appsAdapter;
    Button playButton;
    Button playNoButton;
    String errorMessage = "";
    Context context = this;
    boolean loaded = false;
    boolean resumed = false;
    boolean finishing = false;
    public InterstitialReadyListener appsListener = new InterstitialLauncher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest_apps);

        rootLayout = (RelativeLayout) findViewById(R.id.rlRoot);
        appsGrid = (GridView) findViewById(R.id.latestAppsGrid);

        TextView txtAppTitle = (TextView) findViewById(R.id.txtAppTitle);
        ((UIApplication) getApplicationContext()).applyFont(txtAppTitle, true);

        TextView txtLatestAppsInfo = (TextView) findViewById(R.id.txtLatestAppsInfo);
        ((UIApplication) getApplicationContext()).applyFont(txtLatestAppsInfo, true);

        adManager = new AdManager(this, false);

        // The three Facebook interstitials share one unit id, and the two AdMob ones share
        // another.
        facebookInterstitialB = new com.facebook.ads.InterstitialAd(this, getString(R.string.fbInterstitial));
        facebookInterstitialB.loadAd();

        facebookInterstitialA = new com.facebook.ads.InterstitialAd(this, getString(R.string.fbInterstitial));
        facebookInterstitialA.loadAd();

        adMobInterstitialA = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitialA.setAdUnitId(getString(R.string.interstitialNum));
        adMobInterstitialA.loadAd(new AdRequest.Builder().build());

        facebookInterstitialC = new com.facebook.ads.InterstitialAd(this, getString(R.string.fbInterstitial));
        facebookInterstitialC.loadAd();

        adMobInterstitialB = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitialB.setAdUnitId(getString(R.string.interstitialNum));
        adMobInterstitialB.loadAd(new AdRequest.Builder().build());

        loaded = true;
        new LatestAppsLoadTask(this).execute();

        playButton = (Button) findViewById(R.id.btnPlay);
        playNoButton = (Button) findViewById(R.id.btnPlayNo);
        // The play button starts fully transparent; LayoutListener is notified once layout passes
        // run.
        com.nineoldandroids.view.ViewHelper.setAlpha(playButton, 0f);
        playButton.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
    }

    @Override
    public void onBackPressed() {
        // The flag makes only the first back press act, so repeated presses while finishing are
        // ignored.
        if (!finishing) {
            finishing = true;

            // appsLoader stays null until loading has set it, and until then no ad is shown. The
            // flag is compared case-insensitively with "yes".
            if (appsLoader != null && appsLoader.onExitInterstitial != null && appsLoader.onExitInterstitial.equalsIgnoreCase("yes") && facebookInterstitialA != null
                    && facebookInterstitialA.isAdLoaded()) {
                facebookInterstitialA.show();
            }

            // The activity finishes whether or not an ad was shown.
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adManager != null)
            adManager.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adManager != null)
            adManager.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumed is reset and the tiled background is reapplied on every resume, not only the
        // first.
        resumed = false;
        if (adManager != null)
            adManager.resume();
        if (rootLayout != null)
            ((UIApplication) getApplicationContext()).setTiledBackground(rootLayout, false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The broadcast is sent on every stop, not only when finishing.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("finish_interstitial_activity"));
    }
}
