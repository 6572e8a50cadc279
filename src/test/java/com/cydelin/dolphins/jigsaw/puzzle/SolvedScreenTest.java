/*
 * Drives the solved screen end to end: solve() starts a new game from the first free pack, keeps
 * its chronometer text, opens the solved screen and follows to it. The tests then read the drawn
 * screen's pixels to watch the spotlight hole move and widen before the content shows. They also
 * check the preview, time and move texts, saving the picture with and without storage, and the
 * share, more-puzzles and close buttons.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydelin.dolphins.jigsaw.puzzle.modelview.SpotlightView;
import com.cydelin.mountains.jigsaw.puzzle.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SolvedScreenTest extends AppTest {

    /**
     * Chronometer text as it stood just before the solved screen opened; the screen's intent extra
     * and its time text must both match it.
     */
    String chrono;

    /**
     * A new game of pack1's first picture, then the screen its last join opens.
     */
    PuzzleSolvedActivity solve() throws Exception {
        PlayPuzzleActivity game = AppRunner.startGame(AppRunner.openConfig(R.id.rlFreePackHolder, 0), R.id.btnPlay);
        chrono = PlayPuzzleActivity.chronometer.getText().toString();
        game.openSolvedScreen();
        return AppRunner.follow(game, PuzzleSolvedActivity.class);
    }

    /**
     * The spotlight's hole on the drawn screen, where the light background shows through: the mean
     * x of its pixels and their count.
     */
    static int[] hole(PuzzleSolvedActivity solved) {
        // Pixels with red above 128 count as the hole, and x is the index modulo the width, so two
        // hole pixels at x 10 and 20 give {15, 2}, while no hole gives {-1, 0}.
        Bitmap screen = AppRunner.draw(solved);
        int[] pixels = new int[screen.getWidth() * screen.getHeight()];
        screen.getPixels(pixels, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
        long sumX = 0;
        int count = 0;
        for (int i = 0; i < pixels.length; i++) {
            if (Color.red(pixels[i]) > 128) {
                sumX += i % screen.getWidth();
                count++;
            }
        }
        return new int[]{count == 0 ? -1 : (int) (sumX / count), count};
    }

    @Test
    public void theSpotlightMovesAndOpensThenThePictureTimeAndMovesShow() throws Exception {
        // layerBitmap is static and outlives earlier tests, so the new screen must make a fresh
        // one, which assertNotSame checks.
        Bitmap earlier = SpotlightView.layerBitmap;
        // Frames come only as the clock moves, so the animation can be watched.
        ShadowChoreographer.setPaused(true);
        PuzzleSolvedActivity solved = solve();
        AppRunner.idle(20);
        long started = SystemClock.uptimeMillis();
        View content = solved.findViewById(R.id.content);
        View spotlight = solved.findViewById(R.id.spotlight);
        assertNotNull(SpotlightView.layerBitmap);
        assertNotSame(earlier, SpotlightView.layerBitmap);
        // While the spotlight runs, the content stays hidden.
        assertEquals(View.INVISIBLE, content.getVisibility());
        int[] start = hole(solved);
        assertTrue("no hole", start[1] > 0);

        // After idling 750 more, the hole's mean x must be smaller, the spotlight having moved
        // left.
        AppRunner.idle(750);
        assertTrue("the hole did not move left", hole(solved)[0] < start[0]);

        // Waits until either the hole passes twice its first size or the spotlight stops being
        // visible; the next check then fails if the spotlight left before opening.
        AppRunner.waitUntil(() -> spotlight.getVisibility() != View.VISIBLE || hole(solved)[1] > 2 * start[1]);
        assertEquals("the hole did not open", View.VISIBLE, spotlight.getVisibility());
        AppRunner.waitUntil(() -> content.getVisibility() == View.VISIBLE);
        // From the first frames to the content showing must take under 3.5 s of clock time.
        assertTrue(SystemClock.uptimeMillis() - started < 3500);
        assertEquals(View.GONE, spotlight.getVisibility());
        assertTrue(AppRunner.shows(((BitmapDrawable) ((ImageView) solved.findViewById(R.id.imgPreview)).getDrawable()).getBitmap(), "categories/pack1/00.jpg"));
        assertEquals(chrono, solved.getIntent().getStringExtra("elapsedChrono"));
        // Each text is its label, a space, then the value.
        assertEquals(solved.getString(R.string.txt_time) + " " + chrono, ((TextView) solved.findViewById(R.id.txtElispedTime)).getText().toString());
        assertEquals(solved.getString(R.string.txt_numberOfMoves) + " " + UIApplication.moveCount, ((TextView) solved.findViewById(R.id.txtMoves)).getText().toString());
        AppRunner.screenshot(solved, "solved");
    }

    @Test
    public void savePictureWritesItToThePicturesFolderAndNamesIt() throws Exception {
        // Mounted storage sends the click down the save path; the unmounted test below checks the
        // other branch.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PuzzleSolvedActivity solved = solve();
        solved.findViewById(R.id.imgSavePicture).performClick();
        // The toast may come after the click returns, so the test waits for it before looking for
        // the file.
        AppRunner.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                solved.getString(R.string.save_folder) + File.separator + "pack1_puzzle1.jpg");
        assertTrue(saved + " not written", saved.length() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("pack1_puzzle1.jpg"));
    }

    @Test
    public void savePictureWithoutStorageSaysSo() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        PuzzleSolvedActivity solved = solve();
        solved.findViewById(R.id.imgSavePicture).performClick();
        // This is checked right after the click with no wait, so the message must show during the
        // click itself.
        assertEquals(solved.getString(R.string.sdcard_unmounted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareMorePuzzlesAndCloseWork() throws Exception {
        PuzzleSolvedActivity solved = solve();
        AppRunner.checkShareAndMorePuzzles(solved);
        solved.findViewById(R.id.btnClose).performClick();
        assertTrue(solved.isFinishing());
    }
}
