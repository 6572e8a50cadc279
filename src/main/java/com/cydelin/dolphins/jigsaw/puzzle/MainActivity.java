/*
 * Home screen that shows previews of the first two category packs and links to other screens
 * through click listeners. onCreate runs setupViews, which reloads the shared interstitials held
 * by LatestAppsActivity and reads interstitialApproved. It then sizes views from screenWidth
 * against a 720-pixel design and loads each pack's first asset as a preview. It also counts
 * launches in "rateCounter" to start AssetCheckTask on the second and fourth runs. Two static
 * timers are created lazily and launched in onResume, cancelled in onPause, and dropped in onStop
 * only when the activity is finishing.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.cydelin.dolphins.jigsaw.puzzle.model.PackType;
import com.cydelin.dolphins.jigsaw.puzzle.bitmap.AssetCheckCallback;
import com.cydelin.dolphins.jigsaw.puzzle.bitmap.AssetCheckTask;
import com.cydelin.dolphins.jigsaw.puzzle.bitmap.BitmapLoader;
import com.cydelin.dolphins.jigsaw.puzzle.bitmap.BitmapScaler;
import com.cydelin.dolphins.jigsaw.puzzle.bitmap.ScaleMode;
import com.cydelin.dolphins.jigsaw.puzzle.modelview.AdManager;
import com.cydelin.mountains.jigsaw.puzzle.R;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

public class MainActivity extends Activity {

    public AlphaAnimation fadeInAnimation;
    public AlphaAnimation fadeOutAnimation;
    public ImageView soundImage;
    public ImageView backgroundImage;
    public ImageView morePuzzlesImage;
    public ImageView shareImage;
    public ImageView catMoreImage;
    public ImageView catMoreImage1;
    public ImageView freePackImage1;
    public ImageView freePackImage2;
    public ImageView videoPackImage1;
    public ImageView videoPackImage2;
    RelativeLayout freePackShadowHolder;
    RelativeLayout videoPackShadowHolder;
    RelativeLayout rootLayout;
    TextView titleText;
    TextView freePackTitleText;
    TextView videoPackTitleText;
    AdManager adManager;
    RelativeLayout freePackHolder;
    RelativeLayout videoPackHolder;
    int rateCounter;
    Timer freePackTimerTask;
    Timer videoPackTimerTask;
    boolean paused = false;
    boolean stopped = false;
    boolean initialized = false;
    boolean resumedOnce = false;
    boolean backPressed = false;
    public String[] packTitles = {"FREE SAMPLE PACK", "Video Pack", "Custom photo puzzle", "Social_pack", "Shop"};
    public String[] packFolders = {"african_animals", "video_pack", "custom_photo", "social_pack", "shop_pack"};
    public String[] packFolderNames = new String[packTitles.length];
    /**
     * Callback handed to the AssetCheckTask started by setupViews.
     */
    public PackType[] packTypes = {PackType.FREE_PACK, PackType.CUSTOM_PHOTO, PackType.SOCIAL_PACK, PackType.SHOP_PACK};
    public AssetCheckCallback rateDialogCallback = new ResultCallbackListener(this);
    /**
     * Static, so they survive activity recreation. Each timer keeps the activity it was built with
     * until onStop clears it on finish.
     */
    public static FreePackTimer freePackTimer;
    public static VideoPackTimer videoPackTimer;
    Intent launchIntent;

    /**
     * Returns the first name in the folder's listing as AssetManager orders it, or null when
     * listing throws IOException.
     */
    String firstAssetName(String folderName) {
        AssetManager assetManager = getAssets();
        String result = null;

        String[] files;
        try {
            files = assetManager.list(folderName);
            result = files[0];
        } catch (IOException e1) {
        }
        return result;
    }

    /**
     * Runs once from onCreate after the layout is set, because every findViewById below depends on
     * activity_main.
     */
    void setupViews() {

        if(LatestAppsActivity.facebookInterstitialA != null && !LatestAppsActivity.facebookInterstitialA.isAdLoaded()) {
            LatestAppsActivity.facebookInterstitialA.loadAd();
        }
        if(LatestAppsActivity.facebookInterstitialB != null && !LatestAppsActivity.facebookInterstitialB.isAdLoaded()){
            LatestAppsActivity.facebookInterstitialB.loadAd();
        }
        if(LatestAppsActivity.adMobInterstitialA != null && !LatestAppsActivity.adMobInterstitialA.isLoaded()) {
            LatestAppsActivity.adMobInterstitialA.loadAd(new AdRequest.Builder().build());
        }

        // interstitialApproved is taken from the "fireInterstitialApproved" preference. onBackPressed
        // checks it before touching facebookInterstitialB and adMobInterstitialA.
        UIApplication.interstitialApproved = UIApplication.prefs.getBoolean("fireInterstitialApproved", false);
        initialized = false;

        adManager = new AdManager(this, false);

        freePackTitleText = (TextView) findViewById(R.id.txtFreePackTitle);
        freePackTitleText.setText(getString(R.string.catPack1Title).toUpperCase());

        videoPackTitleText = (TextView) findViewById(R.id.txtVideoPackTitle);
        videoPackTitleText.setText(getString(R.string.catPack2Title).toUpperCase());


        titleText = (TextView) findViewById(R.id.txtTitle);
        ((UIApplication) getApplicationContext()).applyFont(titleText, true);

        soundImage = (ImageView) findViewById(R.id.imgSound);
        // Sizes scale from a 720-pixel-wide design. On a 1080-pixel screen, 150 becomes 225.
        int width = ((UIApplication.screenWidth * 150) / 720);
        int height = ((UIApplication.screenWidth * 150) / 720);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.weight = 150;

        backgroundImage = (ImageView) findViewById(R.id.imgBgd);
        morePuzzlesImage = (ImageView) findViewById(R.id.imgMorePuzzles);
        shareImage = (ImageView) findViewById(R.id.imgShare);
        catMoreImage = (ImageView) findViewById(R.id.imgCatMore);
        catMoreImage1 = (ImageView) findViewById(R.id.imgCatMore1);
        rootLayout = (RelativeLayout) findViewById(R.id.rlRoot);
        freePackHolder = (RelativeLayout) findViewById(R.id.rlFreePackHolder);
        videoPackHolder = (RelativeLayout) findViewById(R.id.rlVideoPackHolder);
        freePackShadowHolder = (RelativeLayout) findViewById(R.id.rlFreePackShadowHolder);
        videoPackShadowHolder = (RelativeLayout) findViewById(R.id.rlVideoPackShadowHolder);
        // The width is 324/720 of the screen and the height is 40/600 of that width. On 1080
        // pixels: 1080*324/720 = 486 wide and 486*40/600 = 32 high, with integer division.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(((UIApplication.screenWidth * 324) / 720), ((UIApplication.screenWidth * 324) / 720 * 40 / 600));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(((UIApplication.screenWidth * 324) / 720), ((UIApplication.screenWidth * 324) / 720 * 40 / 600));
        params1.gravity = Gravity.CENTER_HORIZONTAL;

        catMoreImage.setLayoutParams(params);
        catMoreImage1.setLayoutParams(params1);

        // The shadow holders are squares of the same 324/720 width, for example 486 by 486 on 1080
        // pixels.
        freePackShadowHolder.setLayoutParams(new LinearLayout.LayoutParams(((UIApplication.screenWidth * 324) / 720),
                ((UIApplication.screenWidth * 324) / 720)));
        videoPackShadowHolder.setLayoutParams(new LinearLayout.LayoutParams(((UIApplication.screenWidth * 324) / 720),
                ((UIApplication.screenWidth * 324) / 720)));


        freePackImage1 = (ImageView) findViewById(R.id.imgFreePack1);
        freePackImage2 = (ImageView) findViewById(R.id.imgFreePack2);
        firstAssetName(UIApplication.categoryPacks.get(0).assetFolder);
        // Pack images are 312/720 of the screen, for example 468 pixels square on 1080.
        freePackImage1.setLayoutParams(new RelativeLayout.LayoutParams((((UIApplication.screenWidth * 312) / 720)),
                (((UIApplication.screenWidth * 312) / 720))));
        // The path is the pack's asset folder plus its first asset name. Any exception from the FIT
        // load falls back to BitmapScaler at the same size.
        try {
            Bitmap bmp = BitmapLoader.loadAssetBitmap(getApplicationContext(), UIApplication.categoryPacks.get(0).assetFolder + File.separator + firstAssetName(UIApplication.categoryPacks.get(0).assetFolder),
                    (((UIApplication.screenWidth * 312) / 720)),
                    (((UIApplication.screenWidth * 312) / 720)), ScaleMode.FIT);
            freePackImage1.setBackgroundDrawable(new BitmapDrawable(bmp));
        } catch (Exception e) {
            Bitmap bmp = BitmapScaler.loadScaledBitmap(getApplicationContext(), UIApplication.categoryPacks.get(0).assetFolder + File.separator + firstAssetName(UIApplication.categoryPacks.get(0).assetFolder),
                    (((UIApplication.screenWidth * 312) / 720)),
                    (((UIApplication.screenWidth * 312) / 720)));
            freePackImage1.setBackgroundDrawable(new BitmapDrawable(bmp));
        }
        freePackImage2.setLayoutParams(new RelativeLayout.LayoutParams((((UIApplication.screenWidth * 312) / 720)),
                (((UIApplication.screenWidth * 312) / 720))));

        videoPackImage1 = (ImageView) findViewById(R.id.imgVideoPack1);
        videoPackImage2 = (ImageView) findViewById(R.id.imgVideoPack2);

        videoPackImage1.setLayoutParams(new RelativeLayout.LayoutParams((((UIApplication.screenWidth * 312) / 720)),
                (((UIApplication.screenWidth * 312) / 720))));

        videoPackImage2.setLayoutParams(new RelativeLayout.LayoutParams((((UIApplication.screenWidth * 312) / 720)),
                (((UIApplication.screenWidth * 312) / 720))));


        // Same preview loading for the second pack, so categoryPacks must hold at least two
        // entries.
        try {
            Bitmap bmp = BitmapLoader.loadAssetBitmap(getApplicationContext(), UIApplication.categoryPacks.get(1).assetFolder + File.separator +
                            firstAssetName(UIApplication.categoryPacks.get(1).assetFolder),
                    (((UIApplication.screenWidth * 312) / 720)),
                    (((UIApplication.screenWidth * 312) / 720)), ScaleMode.FIT);
            videoPackImage1.setBackgroundDrawable(new BitmapDrawable(bmp));
        } catch (Exception e) {
            Bitmap bmp = BitmapScaler.loadScaledBitmap(getApplicationContext(), UIApplication.categoryPacks.get(1).assetFolder + File.separator + firstAssetName(UIApplication.categoryPacks.get(1).assetFolder),
                    (((UIApplication.screenWidth * 312) / 720)),
                    (((UIApplication.screenWidth * 312) / 720)));
            videoPackImage1.setBackgroundDrawable(new BitmapDrawable(bmp));
        }
        ((UIApplication) getApplicationContext()).toggleSoundIcon(soundImage);
        // Each listener receives this activity so it can reach its views and methods.
        soundImage.setOnClickListener(new ToggleOptionClickListener(this));
        backgroundImage.setOnClickListener(new SelectItemClickListener(this));
        morePuzzlesImage.setOnClickListener(new MorePuzzlesClickListener(this));
        shareImage.setOnClickListener(new ShareClickListener(this));
        freePackHolder.setOnClickListener(new OpenFirstCategoryClickListener(this));
        videoPackHolder.setOnClickListener(new OpenSecondCategoryClickListener(this));

        // The counter starts at 0 and rises by one per run until it passes 3. The check therefore
        // starts only on the runs that read 1 and 3, the second and fourth, and the preference
        // stops changing once it reaches 4.
        rateCounter = UIApplication.prefs.getInt("rateCounter", 0);
        if(rateCounter <= 3) {
            if(rateCounter == 1 || rateCounter == 3) {
                new AssetCheckTask(rateDialogCallback).execute(getApplicationContext());
            }
            UIApplication.prefsEditor.putInt("rateCounter", ++rateCounter);
            UIApplication.prefsEditor.commit();
        }
    }

    /**
     * The dialog has a positive and a neutral button; each has its own listener holding this
     * activity.
     */
    void showRateDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.rta_dialog_title);
        alertDialogBuilder.setMessage(R.string.rta_dialog_message);

        alertDialogBuilder.setPositiveButton(R.string.rta_dialog_ok, new RateDialogClickListener(this));
        alertDialogBuilder.setNeutralButton(R.string.rta_dialog_cancel, new RateDialogCancelListener(this));
        alertDialogBuilder.create().show();
    }

    @Override
    public void onBackPressed() {
        // Only the first back press acts. facebookInterstitialB and adMobInterstitialA are touched
        // only when interstitialApproved is set.
        if(!backPressed) {
            backPressed = true;
            if(LatestAppsActivity.facebookInterstitialA != null && !LatestAppsActivity.facebookInterstitialA.isAdLoaded()) {
                LatestAppsActivity.facebookInterstitialA.loadAd();
            }
            if(UIApplication.interstitialApproved) {
                if(LatestAppsActivity.facebookInterstitialB != null && !LatestAppsActivity.facebookInterstitialB.isAdLoaded()){
                    LatestAppsActivity.facebookInterstitialB.loadAd();
                }
                if(LatestAppsActivity.adMobInterstitialA != null && !LatestAppsActivity.adMobInterstitialA.isLoaded()) {
                    LatestAppsActivity.adMobInterstitialA.loadAd(new AdRequest.Builder().build());
                }
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setupViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adManager != null)
            adManager.destroy();
    }

    @Override
    protected void onPause() {
        // Both static timers are cancelled while the screen is paused; onResume launches them
        // again.
        if (adManager != null)
            adManager.pause();
        paused = true;
        if(freePackTimer != null)
            freePackTimer.cancel();
        if(videoPackTimer != null)
            videoPackTimer.cancel();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Timers are created only when the static field is null, so a timer left by an earlier
        // instance is relaunched instead of replaced.
        resumedOnce = false;
        if(freePackTimer == null) {
            freePackTimer = new FreePackTimer(this, this);
            freePackTimerTask = new Timer();
        }
        freePackTimer.launch();
        if(videoPackTimer == null) {
            videoPackTimer = new VideoPackTimer(this, this);
            videoPackTimerTask = new Timer();
        }
        videoPackTimer.launch();
        paused = false;
        if (rootLayout != null)
            ((UIApplication) getApplicationContext()).setTiledBackground(rootLayout, false);

        if (adManager != null)
            adManager.resume();

        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The statics are cleared only when finishing, so the next MainActivity builds fresh
        // timers bound to itself. A plain stop keeps them, already cancelled in onPause.
        if (isFinishing()) {
            if(freePackTimer != null)
                freePackTimer.cancel();
            freePackTimer = null;
            if(videoPackTimer != null)
                videoPackTimer.cancel();
            videoPackTimer = null;
        }
    }
}
