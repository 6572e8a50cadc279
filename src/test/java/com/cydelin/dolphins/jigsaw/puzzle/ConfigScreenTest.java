/*
 * Checks the config screen's size bar, its Play and Resume buttons, and what it does with a
 * finished game. The bar's progress maps to a side of progress plus 3: 1 gives 4 x 4 and 2 gives 5
 * x 5. The chosen side is stored in prefs, and the next config screen starts from it. Resume shows
 * only while a save directory exists for the picture at the current size, and Play's background
 * switches between the play and restart art with it.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.cydelin.mountains.jigsaw.puzzle.R;

import org.junit.Test;

import java.io.File;

public class ConfigScreenTest extends AppTest {

    static int background(View view) {
        // The resource id the background was built from tells the play art apart from the restart
        // art.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static String pieces(PuzzleConfigActivity config) {
        return config.dimensionText.getText().toString();
    }

    @Test
    public void theDimensionBarSetsThePiecesAndTheNextConfigScreenStartsThere() throws Exception {
        PuzzleConfigActivity config = AppRunner.openConfig(R.id.rlFreePackHolder, 0);
        assertEquals(1, config.dimensionSeekBar.getProgress());
        assertEquals("Size: 4 x 4 = 16 pieces", pieces(config));

        config.dimensionSeekBar.setProgress(2);
        assertEquals("Size: 5 x 5 = 25 pieces", pieces(config));
        // The size is saved as soon as the bar moves, before any game starts.
        assertEquals(5, UIApplication.prefs.getInt("lastPuzzleDimensionPlayed", 0));

        PuzzleConfigActivity next = AppRunner.openConfig(R.id.rlFreePackHolder, 1);
        assertEquals(2, next.dimensionSeekBar.getProgress());
        assertEquals("Size: 5 x 5 = 25 pieces", pieces(next));
        next.playButton.performClick();
        // Play starts the game for a result, so its intent is read from the for-result queue.
        assertEquals(5, shadowOf(next).getNextStartedActivityForResult().intent.getIntExtra("puzzleDimension", 0));
    }

    @Test
    public void resumeShowsOnlyWithASaveForThatSizeAndPlayThenRestarts() throws Exception {
        PuzzleConfigActivity config = AppRunner.openConfig(R.id.rlFreePackHolder, 0);
        assertEquals(View.GONE, config.resumeButton.getVisibility());
        assertEquals(R.drawable.btn_play_selector, background(config.playButton));

        // An empty directory at the 5 x 5 save path is enough to count as a save.
        new File(app.getPuzzleDirectory("categories/pack1/00.jpg", 5)).mkdirs();
        // The save is made before moving to that size, so the check has to run again on each bar
        // change.
        config.dimensionSeekBar.setProgress(2);
        assertEquals(View.VISIBLE, config.resumeButton.getVisibility());
        assertEquals(R.drawable.btn_restart_selector, background(config.playButton));

        config.dimensionSeekBar.setProgress(1);
        assertEquals(View.GONE, config.resumeButton.getVisibility());
        assertEquals(R.drawable.btn_play_selector, background(config.playButton));
    }

    @Test
    public void aSolvedGameMarksThePictureSolvedDeletesItsSaveAndClosesTheScreen() throws Exception {
        PuzzleConfigActivity config = AppRunner.openConfig(R.id.rlFreePackHolder, 0);
        PlayPuzzleActivity game = AppRunner.startGame(config, R.id.btnPlay);
        game.openSolvedScreen();
        // After the pause the save directory holds files, so its deletion when the result arrives
        // shows the config screen removed it.
        AppRunner.controllers.get(game).pause();
        File save = new File(app.getPuzzleDirectory("categories/pack1/00.jpg", 4));
        assertTrue(save.list().length > 0);

        // The game's result is handed to the config screen by hand, with the result code the game
        // set.
        shadowOf(config).receiveResult(game.getIntent(), shadowOf(game).getResultCode(), null);
        assertEquals("SOLVED", AppRunner.states("pack1").get(0));
        assertFalse(save.exists());
        assertTrue(config.isFinishing());
    }
}
