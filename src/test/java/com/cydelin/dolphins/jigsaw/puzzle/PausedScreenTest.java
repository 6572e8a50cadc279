/*
 * Checks the paused game screen reached from the game's pause button: the preview, time and move
 * count it shows, the countdown that holds back the back key, and the sound, background, share and
 * more-puzzles buttons it shares with home. pause() starts a new game, taps one piece to make a
 * single move, saves the chronometer text in chrono and returns the paused screen.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydelin.dolphins.jigsaw.puzzle.modelview.GameListenerRegistry;
import com.cydelin.dolphins.jigsaw.puzzle.modelview.PuzzleBoardView;
import com.cydelin.mountains.jigsaw.puzzle.R;

import org.junit.Test;

public class PausedScreenTest extends AppTest {

    /**
     * The game's chronometer text taken just before pausing, which the paused screen must show.
     */
    String chrono;

    /**
     * A new game, a tap on its topmost piece (one move), then its pause button.
     */
    PausedPuzzleGameActivity pause() throws Exception {
        PlayPuzzleActivity game = AppRunner.startGame(AppRunner.openConfig(R.id.rlFreePackHolder, 0), R.id.btnPlay);
        // The last piece in board.pieces is taken as the topmost one, so the tap cannot land on
        // another piece.
        GameListenerRegistry piece = PuzzleBoardView.board.pieces.get(PuzzleBoardView.board.pieces.size() - 1);
        // The centre of the piece's image, from its board position.
        float x = piece.getX() + piece.image.getWidth() / 2f;
        float y = piece.getY() + piece.image.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart; the tests below count this as one move.
        game.puzzleView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        game.puzzleView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        chrono = PlayPuzzleActivity.chronometer.getText().toString();
        game.findViewById(R.id.btnPause).performClick();
        // Lets the pause button start the paused screen.
        AppRunner.idle(500);
        return AppRunner.follow(game, PausedPuzzleGameActivity.class);
    }

    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void showsThePreviewTheTimeAndTheMoves() throws Exception {
        PausedPuzzleGameActivity paused = pause();
        // The preview is UIApplication's first cached bitmap, the same object.
        assertSame(UIApplication.bitmapCacheFirst, shown(paused.findViewById(R.id.imgPreview)));
        assertEquals(paused.getString(R.string.txt_time) + " " + chrono, ((TextView) paused.findViewById(R.id.txtElispedTime)).getText().toString());
        assertEquals(1, UIApplication.moveCount);
        assertEquals(paused.getString(R.string.txt_numberOfMoves) + " 1", ((TextView) paused.findViewById(R.id.txtMoves)).getText().toString());
        AppRunner.screenshot(paused, "paused");
    }

    @Test
    public void backWaitsForTheCountdownThenThePreviewBlursAndBackCloses() throws Exception {
        PausedPuzzleGameActivity paused = pause();
        // During the countdown back leaves the screen open.
        paused.onBackPressed();
        assertFalse("back closed the screen during the countdown", paused.isFinishing());

        AppRunner.idle(2100);
        // After the countdown the preview changes to the second cached bitmap, the reveal sound
        // plays, and back then closes the screen.
        assertSame(UIApplication.bitmapCacheSecond, shown(paused.findViewById(R.id.imgPreview)));
        assertTrue(played(R.raw.snd_reveal));
        paused.onBackPressed();
        assertTrue(paused.isFinishing());
    }

    @Test
    public void soundBackgroundShareAndMorePuzzlesWorkAsOnHome() throws Exception {
        PausedPuzzleGameActivity paused = pause();
        ImageView sound = paused.findViewById(R.id.imgSound);
        sound.performClick();
        assertFalse(app.soundOn);
        assertEquals(R.drawable.sound_off, shadowOf(sound.getDrawable()).getCreatedFromResId());

        Bitmap background = ((BitmapDrawable) paused.findViewById(R.id.rlRoot).getBackground()).getBitmap();
        // Read before the click so the check holds whatever index earlier tests saved; with three
        // backgrounds the index wraps, so 2 goes to 0.
        int index = UIApplication.prefs.getInt("backgroundIndex", 0);
        paused.findViewById(R.id.imgBgd).performClick();
        assertEquals((index + 1) % 3, UIApplication.prefs.getInt("backgroundIndex", 0));
        assertFalse(background.sameAs(((BitmapDrawable) paused.findViewById(R.id.rlRoot).getBackground()).getBitmap()));

        // The same share and more-puzzles checks as on home, run against this screen.
        AppRunner.checkShareAndMorePuzzles(paused);
    }
}
