/*
 * Checks the home screen: the pack tiles and their cycling pictures, opening a pack, the sound,
 * background, share and more-puzzles buttons, and the rate dialog over repeated starts. Most tests
 * simply open home, but the rate tests go through startHome, which waits for the rate check to end
 * and records in rateDialog only a dialog shown by that start. Store intents are read from
 * Robolectric's started-activity queue, and toasts from ShadowToast.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydelin.mountains.jigsaw.puzzle.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

public class HomeTest extends AppTest {

    MainActivity home;
    /**
     * Null when the last startHome showed no dialog.
     */
    AlertDialog rateDialog;

    /**
     * Starts the home screen and lets its rate check end: rateDialog is the dialog this start
     * showed, or null.
     */
    void startHome() throws Exception {
        // The latest dialog from before this start, so that an older dialog is not taken for a new
        // one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        home = AppRunner.openHome();
        // The check runs on AsyncTask's serial executor: a task queued after it ends after it.
        AtomicBoolean checked = new AtomicBoolean();
        AsyncTask.execute(() -> checked.set(true));
        AppRunner.waitUntil(checked::get);
        // Lets a dialog posted at the end of the check appear before it is read.
        AppRunner.idle(100);
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog counts only if it is new and still showing.
        rateDialog = latest != before && latest.isShowing() ? latest : null;
    }

    /**
     * Fails with a ClassCastException if the view holds something other than a BitmapDrawable.
     */
    static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static Bitmap background(View view) {
        return ((BitmapDrawable) view.getBackground()).getBitmap();
    }

    @Test
    public void eachTileShowsItsPacksFirstPictureAndTitleAndCyclesThroughThePack() throws Exception {
        home = AppRunner.openHome();
        ImageView free1 = home.findViewById(R.id.imgFreePack1);
        ImageView free2 = home.findViewById(R.id.imgFreePack2);
        // Each tile's background first shows its pack's picture 00, and its title is the pack
        // title in upper case.
        assertTrue(AppRunner.shows(background(free1), "categories/pack1/00.jpg"));
        assertTrue(AppRunner.shows(background(home.findViewById(R.id.imgVideoPack1)), "categories/pack2/00.jpg"));
        assertEquals(home.getString(R.string.catPack1Title).toUpperCase(), ((TextView) home.findViewById(R.id.txtFreePackTitle)).getText().toString());
        assertEquals(home.getString(R.string.catPack2Title).toUpperCase(), ((TextView) home.findViewById(R.id.txtVideoPackTitle)).getText().toString());
        AppRunner.screenshot(home, "home");

        // The second picture view stays empty until the first period of FreePackTimer has passed.
        assertNull(free2.getDrawable());
        AppRunner.idle(FreePackTimer.PERIOD_MILLIS);
        assertTrue(AppRunner.shows(bitmap(free2), "categories/pack1/01.jpg"));
        assertTrue(AppRunner.shows(bitmap(home.findViewById(R.id.imgVideoPack2)), "categories/pack2/01.jpg"));

        // The two views take turns: after one period the second shows picture 01, and after the
        // next the first shows 02 and is empty until then.
        assertNull(free1.getDrawable());
        AppRunner.idle(FreePackTimer.PERIOD_MILLIS);
        assertTrue(AppRunner.shows(bitmap(free1), "categories/pack1/02.jpg"));
    }

    @Test
    public void aTileOpensItsPacksGrid() throws Exception {
        home = AppRunner.openHome();
        PuzzlesByCategory pack = AppRunner.openPack(home, R.id.rlFreePackHolder);
        // The free pack is category 0 and the video pack category 1.
        assertEquals(0, pack.getIntent().getIntExtra("selectedCategoryIndex", -1));

        // Back from the grid: the home screen comes up again.
        AppRunner.controllers.get(home).pause().resume();
        pack = AppRunner.openPack(home, R.id.rlVideoPackHolder);
        assertEquals(1, pack.getIntent().getIntExtra("selectedCategoryIndex", -1));
    }

    @Test
    public void theSoundButtonFlipsTheIconAndTheSoundPlaysOnlyWhileOn() throws Exception {
        home = AppRunner.openHome();
        ImageView sound = home.findViewById(R.id.imgSound);
        assertEquals(R.drawable.sound_on, shadowOf(sound.getDrawable()).getCreatedFromResId());

        sound.performClick();
        assertFalse(app.soundOn);
        assertEquals(R.drawable.sound_off, shadowOf(sound.getDrawable()).getCreatedFromResId());
        // Turning sound off plays nothing; only turning it on again plays the toggle sound.
        assertFalse(played(R.raw.snd_toggle));

        sound.performClick();
        assertTrue(app.soundOn);
        assertEquals(R.drawable.sound_on, shadowOf(sound.getDrawable()).getCreatedFromResId());
        assertTrue(played(R.raw.snd_toggle));
    }

    @Test
    public void theBackgroundButtonMovesToTheNextBackgroundAndWrapsAround() throws Exception {
        home = AppRunner.openHome();
        View root = home.findViewById(R.id.rlRoot);
        Bitmap first = background(root);

        home.findViewById(R.id.imgBgd).performClick();
        // The index is saved in preferences; three clicks return it to 0 and to the first bitmap,
        // so there are three backgrounds.
        assertEquals(1, UIApplication.prefs.getInt("backgroundIndex", 0));
        assertFalse(background(root).sameAs(first));

        home.findViewById(R.id.imgBgd).performClick();
        home.findViewById(R.id.imgBgd).performClick();
        assertEquals(0, UIApplication.prefs.getInt("backgroundIndex", -1));
        assertTrue(background(root).sameAs(first));
    }

    @Test
    public void shareSendsTheAppNameAndItsStoreLink() throws Exception {
        home = AppRunner.openHome();
        home.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share goes through a chooser that wraps the ACTION_SEND intent carrying the text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(home.getString(R.string.app_name)));
        assertTrue(text, text.contains("details?id=" + home.getPackageName()));
    }

    @Test
    public void morePuzzlesOpensTheStoreSearchElseTheWebSearchElseSaysItCannot() throws Exception {
        home = AppRunner.openHome();
        String publisher = home.getString(R.string.morePuzzlesDevelopersName);
        home.findViewById(R.id.imgMorePuzzles).performClick();
        // Without a check on resolving activities, the market search intent is simply recorded as
        // started.
        assertEquals("market://search?q=pub:" + publisher, shadowOf(home).getNextStartedActivity().getDataString());

        // From here on Robolectric starts only intents that something can resolve, and none is
        // registered yet.
        shadowOf(home.getApplication()).checkActivities(true);
        home.findViewById(R.id.imgMorePuzzles).performClick();
        // With neither the store nor a browser available, a toast with gp_error is shown.
        assertEquals(home.getString(R.string.gp_error), ShadowToast.getTextOfLatestToast());

        String web = "http://play.google.com/store/search?q=pub:" + publisher;
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registering a browser for the web search address makes the web fallback resolvable, so
        // it is started.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        home.findViewById(R.id.imgMorePuzzles).performClick();
        assertEquals(web, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void theRateDialogComesOnTheSecondStartAndOkOpensTheStorePageForGood() throws Exception {
        startHome();
        // The first start shows no dialog; the second one does.
        assertNull(rateDialog);
        startHome();
        assertNotNull(rateDialog);

        rateDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.idle(100);
        assertFalse(rateDialog.isShowing());
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        // The OK button sets rateCounter to 100, and after that two more starts show no dialog.
        assertEquals(100, UIApplication.prefs.getInt("rateCounter", 0));

        startHome();
        startHome();
        assertNull(rateDialog);
    }

    @Test
    public void laterClosesTheRateDialogAndItComesAgainOnTheFourthStart() throws Exception {
        startHome();
        startHome();
        // The neutral button closes the dialog without opening any store page.
        rateDialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        AppRunner.idle(100);
        assertFalse(rateDialog.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        startHome();
        assertNull(rateDialog);
        // After Later, the third start shows nothing and the fourth shows the dialog again.
        startHome();
        assertNotNull(rateDialog);
    }
}
