/*
 * Checks the interstitial that the launcher opens from a cached feed: what it shows, where a tap
 * leads and how it closes. cacheFeedWithInterstitial writes the cached XML and a solid-colour
 * promo picture under the app's files before the launcher starts, so each test decides the
 * picture's size. The interstitial is reached through the launcher's started-activity queue with
 * AppRunner.follow.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.cydelin.dolphins.jigsaw.puzzle.latestApps.IntertitialActivity;
import com.cydelin.dolphins.jigsaw.puzzle.latestApps.LatestAppsXmlParser;
import com.cydelin.mountains.jigsaw.puzzle.R;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

public class InterstitialTest extends AppTest {

    /**
     * The feed's cached copy in the app's files, declaring an interstitial, and its picture.
     */
    void cacheFeedWithInterstitial(int width, int height) throws Exception {
        // The cache lives in a folder named after the package inside the app's files directory.
        File appDir = new File(app.getFilesDir(), app.getPackageName());
        // Creates the package folder and its interstitial folder in one call.
        new File(appDir, "interstitial").mkdirs();
        // Three entries, and a first interstitial with its own market and icon links.
        UIApplication.writeText(new File(appDir, "latest_apps.xml"), "<latestApps"
                + " firstInterstitialMarketLink=\"market://details?id=com.example.promo\""
                + " firstInterstitialIconLink=\"http://feed.invalid/icons/promo.png\">"
                + "<latestApp appIconLink=\"icon1.png\" marketLink=\"market://details?id=com.example.one\"><appTitle en=\"One\"/></latestApp>"
                + "<latestApp appIconLink=\"icon2.png\" marketLink=\"market://details?id=com.example.two\"><appTitle en=\"Two\"/></latestApp>"
                + "<latestApp appIconLink=\"icon3.png\" marketLink=\"market://details?id=com.example.three\"><appTitle en=\"Three\"/></latestApp>"
                + "</latestApps>");
        Bitmap promo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A single opaque colour, so a pixel read can show whether the picture was drawn.
        promo.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(new File(appDir, "interstitial/promo.png"))) {
            promo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void theCachedFeedsInterstitialShowsOpensItsStorePageAndClosesWithTheLauncher() throws Exception {
        cacheFeedWithInterstitial(200, 200);
        Activity launcher = AppRunner.launch();
        GridView grid = launcher.findViewById(R.id.latestAppsGrid);
        // Waits both for the grid to be filled and for the interstitial to be started.
        AppRunner.waitUntil(() -> grid.getAdapter() != null && shadowOf(launcher).peekNextStartedActivity() != null);
        // the cached copy lacks this app's own entry, so its last entry is dropped
        assertEquals(2, grid.getAdapter().getCount());

        IntertitialActivity interstitial = AppRunner.follow(launcher, IntertitialActivity.class);
        // translucent, so the launcher beneath is only paused
        assertTrue(interstitial.getWindow().getContext().obtainStyledAttributes(
                new int[] {android.R.attr.windowIsTranslucent}).getBoolean(0, false));
        ImageView picture = interstitial.findViewById(R.id.interstitialImage);
        // The view shows the parser's static bitmap itself, not a copy.
        assertSame(LatestAppsXmlParser.interstitialBitmap, ((BitmapDrawable) picture.getDrawable()).getBitmap());

        // Tapping the picture opens the market link declared for the interstitial.
        picture.performClick();
        Intent store = shadowOf(interstitial).getNextStartedActivity();
        assertEquals("market://details?id=com.example.promo", store.getDataString());

        // Stopping the launcher beneath also finishes the interstitial.
        AppRunner.controllers.get(launcher).pause().stop();
        AppRunner.idle(100);
        assertTrue(interstitial.isFinishing());
    }

    @Test
    public void theCloseButtonFinishesTheInterstitial() throws Exception {
        cacheFeedWithInterstitial(200, 200);
        Activity launcher = AppRunner.launch();
        AppRunner.waitUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        IntertitialActivity interstitial = AppRunner.follow(launcher, IntertitialActivity.class);
        assertFalse(interstitial.isFinishing());
        interstitial.findViewById(R.id.btnClose).performClick();
        assertTrue(interstitial.isFinishing());
    }

    @Test
    public void aPictureAsWideAsTheLimitShowsUnscaled() throws Exception {
        // the limit on this small screen: its width less 10 dp
        cacheFeedWithInterstitial(UIApplication.screenWidth - 10, 120);
        Activity launcher = AppRunner.launch();
        AppRunner.waitUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        IntertitialActivity interstitial = AppRunner.follow(launcher, IntertitialActivity.class);
        // At exactly the width limit, the loaded bitmap is kept and not recycled.
        assertFalse(LatestAppsXmlParser.interstitialBitmap.isRecycled());
        // The centre of the drawn screen has the promo colour.
        assertEquals(0xFF3366CC, AppRunner.draw(interstitial).getPixel(UIApplication.screenWidth / 2, UIApplication.screenHeight / 2));
    }
}
