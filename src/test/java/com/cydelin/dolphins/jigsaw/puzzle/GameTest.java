/*
 * Drives the puzzle game screen under Robolectric by sending synthetic touch and pinch events to
 * the puzzle view and then checking piece positions, groups, the move count, saved state and the
 * screens started afterwards. The helpers read and change the static PuzzleBoardView.board and the
 * UIApplication counters that the game itself uses, so newGame must run before piece, drag, layout
 * or drawnWidth. A drag raises a piece, moves a finger from the piece's centre in four equal steps
 * and lifts it, idling the looper after every event so the view handles each one before the next.
 * Results are passed back to the config screen by hand with receiveResult, which is how a finished
 * or paused game reaches the pack's .data.txt.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cydelin.dolphins.jigsaw.puzzle.modelview.GameListenerRegistry;
import com.cydelin.dolphins.jigsaw.puzzle.modelview.PuzzleBoard;
import com.cydelin.dolphins.jigsaw.puzzle.modelview.PuzzleBoardView;
import com.cydelin.mountains.jigsaw.puzzle.R;

import org.json.JSONArray;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GameTest extends AppTest {

    /**
     * Set by newGame; config stays open under the game so that the game's result can be handed
     * back to it.
     */
    PuzzleConfigActivity config;
    PlayPuzzleActivity game;

    /**
     * A new 3 x 3 game of the first picture.
     */
    void newGame() throws Exception {
        config = AppRunner.openConfig(R.id.rlFreePackHolder, 0);
        // Progress 0 is the lowest setting of the seek bar; the first test checks that it yields 9
        // pieces.
        config.dimensionSeekBar.setProgress(0);
        game = AppRunner.startGame(config, R.id.btnPlay);
    }

    /**
     * Searches by image id, which is the piece's grid index, because raising pieces reorders
     * board.pieces and a list position is not a grid place. A missing index fails the test with an
     * AssertionError rather than returning null.
     */
    static GameListenerRegistry piece(int gridIndex) {
        for (GameListenerRegistry piece : PuzzleBoardView.board.pieces) {
            if (piece.getImageId() == gridIndex) {
                return piece;
            }
        }
        throw new AssertionError("no piece " + gridIndex);
    }

    static int tile(GameListenerRegistry piece) {
        // The bitmap carries the padding for tabs on both sides, so the tile edge is the width
        // less two paddings; for example, a bitmap 140 wide with padding 20 gives a tile of 100.
        return piece.getBitmap().getWidth() - 2 * piece.getPadding();
    }

    /**
     * A finger on the middle of the piece, brought to the top first, moved by (dx, dy) and lifted.
     */
    void drag(GameListenerRegistry piece, int dx, int dy) {
        // Raising it first makes the touch land on this piece and not on another one drawn above
        // it at the same point.
        PuzzleBoardView.raisePiece(piece);
        // Centre of the tile in board coordinates: the piece's origin, then its padding, then half
        // a tile.
        float x = piece.getX() + piece.getPadding() + tile(piece) / 2f;
        float y = piece.getY() + piece.getPadding() + tile(piece) / 2f;
        // All events of one gesture share this down time, as MotionEvent expects of a single
        // gesture.
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x, y);
        // Each move covers a quarter of the offset; with dx = -120 the finger is at -30, -60, -90
        // and -120, which the left-limit test relies on.
        for (int step = 1; step <= 4; step++) {
            touch(down, MotionEvent.ACTION_MOVE, x + dx * step / 4f, y + dy * step / 4f);
        }
        touch(down, MotionEvent.ACTION_UP, x + dx, y + dy);
        // Gives the drop time to snap and join before the test reads positions.
        AppRunner.idle(100);
    }

    void touch(long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        game.puzzleView.dispatchTouchEvent(event);
        // Returned to the pool only after dispatch, so the view is done with it.
        event.recycle();
        AppRunner.idle(20);
    }

    /**
     * Pieces' places and which of them share a group, in grid order.
     */
    static List<String> layout() {
        List<String> layout = new ArrayList<>();
        // Entries follow grid index, not list order, so two layouts can be compared even after
        // pieces were raised.
        for (int i = 0; i < PuzzleBoardView.board.pieces.size(); i++) {
            GameListenerRegistry piece = piece(i);
            StringBuilder joined = new StringBuilder();
            for (int j = 0; j < PuzzleBoardView.board.pieces.size(); j++) {
                // Groups are compared by reference; once pieces 0 and 1 are joined, piece 0's
                // entry ends in "xx.......".
                joined.append(piece.getGroup() == piece(j).getGroup() ? 'x' : '.');
            }
            layout.add(piece.getX() + "," + piece.getY() + " " + joined);
        }
        return layout;
    }

    @Test
    public void aNewGameCutsThePictureAndJoinsDroppedNeighboursUntilSolved() throws Exception {
        newGame();
        PuzzleBoard board = PuzzleBoardView.board;
        assertEquals(9, board.pieces.size());
        assertEquals(View.GONE, game.loadingLayout.getVisibility());
        assertTrue(game.timerRunning);
        // tabs and slots: the cut leaves a piece's padded corners clear
        GameListenerRegistry first = piece(0);
        // Pixel (1, 1) lies in the padded corner, outside any tab, so it stays clear; a pixel just
        // inside the padding lies in the tile body and is opaque.
        assertEquals(0, Color.alpha(first.getBitmap().getPixel(1, 1)));
        assertNotEquals(0, Color.alpha(first.getBitmap().getPixel(first.getPadding() + 2, first.getPadding() + 2)));

        GameListenerRegistry second = piece(1);
        int tile = tile(first);
        // the other pieces lie out of the way, far from their places
        for (GameListenerRegistry other : board.pieces) {
            other.setX(200);
            other.setY(330);
        }
        first.setX(10);
        first.setY(60);
        second.setX(150);
        second.setY(250);
        // a drop far from its place joins nothing
        drag(second, -20, -20);
        assertNotEquals(first.getGroup(), second.getGroup());
        // a drop near it snaps into place and joins
        drag(second, 10 + tile - second.getX() + 6, 60 - second.getY() - 5);
        assertEquals(first.getGroup(), second.getGroup());
        assertEquals(first.getX() + tile, second.getX());
        assertEquals(first.getY(), second.getY());
        // the group moves as one
        drag(first, 32, 40);
        // The joined group moved by (32, 40) from (10, 60), giving (42, 100), and the second piece
        // kept its offset of one tile.
        assertEquals(42, first.getX());
        assertEquals(100, first.getY());
        assertEquals(first.getX() + tile, second.getX());
        // Three drags so far, counting the one that joined nothing.
        assertEquals(3, UIApplication.moveCount);

        // all but the last piece joined, then the last drop
        for (GameListenerRegistry piece : new ArrayList<>(board.pieces)) {
            if (piece.getImageId() != 8) {
                piece.connectTo(piece.getLeftNeighbor());
                piece.connectTo(piece.getTopNeighbor());
            }
        }
        GameListenerRegistry last = piece(8);
        // Piece 8's place is directly under piece 5 (x5, y5 + tile); starting 40 px right and 90
        // px lower, the drag by (-36, -86) drops it 4 px right of and 4 px below that place.
        last.setX(piece(5).getX() + 40);
        last.setY(piece(5).getY() + tile + 90);
        drag(last, -36, -86);
        assertEquals(1.0, board.getCompletionRatio(), 0);

        Intent solved = shadowOf(game).getNextStartedActivity();
        assertEquals(PuzzleSolvedActivity.class.getName(), solved.getComponent().getClassName());
        // The elapsed time is passed as mm:ss and must stay under ten seconds here.
        assertTrue(solved.getStringExtra("elapsedChrono").matches("00:0\\d"));
        assertTrue(game.isFinishing());
        // The finishing game's result is delivered to the config screen by hand, which is what
        // writes the SOLVED state into the pack's .data.txt.
        shadowOf(config).receiveResult(game.getIntent(), shadowOf(game).getResultCode(), null);
        assertEquals("SOLVED", new JSONArray(UIApplication.readText(
                new File(app.getCategoryDirectory("pack1"), ".data.txt"))).getJSONObject(0).get("puzzle_state"));
        assertTrue(config.isFinishing());
    }

    @Test
    public void aGroupDraggedByItsRightPieceStopsAtTheLeftLimit() throws Exception {
        newGame();
        for (GameListenerRegistry other : PuzzleBoardView.board.pieces) {
            other.setX(200);
            other.setY(330);
        }
        // Starts 10 px right of the left limit, with piece 1 joined to its right, and the drag is
        // by piece 1.
        piece(0).setX(PuzzleBoardView.minScrollX + 10);
        piece(0).setY(150);
        piece(1).connectTo(piece(0));
        // four steps of 30: the group stops at the first step past the limit
        drag(piece(1), -120, 0);
        // After the first step of 30 the group sits at minScrollX + 10 - 30 = minScrollX - 20; the
        // later steps move it no further.
        assertEquals(PuzzleBoardView.minScrollX - 20, piece(0).getX());
        assertEquals(piece(0).getX() + tile(piece(0)), piece(1).getX());
    }

    @Test
    public void leavingSavesTheGameAndResumeBringsItBackRoundAfterRound() throws Exception {
        newGame();
        // a new game over the old game's save
        AppRunner.leave(game);
        // Pausing and resuming the config screen stands for coming back to it; the next start
        // replaces the first game's save with a new game.
        AppRunner.controllers.get(config).pause().resume();
        game = AppRunner.startGame(config, R.id.btnPlay);
        for (int round = 0; round < 2; round++) {
            GameListenerRegistry piece = piece(round);
            // Shifted right by 8 and dragged back by (-8, 4), each round changes the layout a
            // little and counts a real move.
            piece.setX(piece.getX() + 8);
            drag(piece, -8, 4);
            // Time passes before leaving, so the last-played time saved differs from one taken
            // right at the start.
            AppRunner.idle(1000);
            List<String> before = layout();
            // Alpha masks record each piece's cut shape, so the comparison checks the shapes and
            // not only the positions.
            List<Bitmap> cuts = new ArrayList<>();
            for (int i = 0; i < PuzzleBoardView.board.pieces.size(); i++) {
                cuts.add(piece(i).getBitmap().extractAlpha());
            }
            int moves = UIApplication.moveCount;
            AppRunner.leave(game);
            long played = UIApplication.lastPlayedMillis;

            AppRunner.controllers.get(config).pause().resume();
            assertEquals(View.VISIBLE, config.resumeButton.getVisibility());
            // Both counters are cleared before resuming, so the equality checks below prove that
            // they come back from the save and not from memory.
            UIApplication.moveCount = 0;
            UIApplication.lastPlayedMillis = 0;
            game = AppRunner.startGame(config, R.id.btnResume);
            assertEquals(before, layout());
            for (int i = 0; i < cuts.size(); i++) {
                assertTrue(cuts.get(i).sameAs(piece(i).getBitmap().extractAlpha()));
            }
            assertEquals(moves, UIApplication.moveCount);
            assertEquals(played, UIApplication.lastPlayedMillis);
            // Guards against both sides of the check above being zero.
            assertTrue(played > 0);
        }
    }

    @Test
    public void theMenuShowsTheCoverResetsAndSolves() throws Exception {
        newGame();
        PuzzleBoard board = PuzzleBoardView.board;
        // The menu button opens the options dialog; its items are 0 for the preview, 1 for solve
        // and 2 for reset.
        game.findViewById(R.id.menu).performClick();
        assertTrue(game.optionsDialog.isShowing());

        shadowOf(game.optionsDialog).clickOnItem(0);
        assertTrue(game.previewDialog.isShowing());
        game.previewDialog.dismiss();

        // The pieces are joined first so that the reset has a group to break, leaving a completion
        // ratio of 0.
        piece(1).connectTo(piece(0));
        shadowOf(game.optionsDialog).clickOnItem(2);
        assertEquals(0.0, board.getCompletionRatio(), 0);

        // drags bring other pieces ahead of the top-left one in the board's list
        drag(piece(0), 4, 4);
        drag(piece(3), 4, 4);
        shadowOf(game.optionsDialog).clickOnItem(1);
        // Draws the board on every poll and stops once all pieces are in place.
        AppRunner.waitUntil(() -> {
            AppRunner.draw(game);
            return board.getCompletionRatio() == 1.0;
        });
        // When solved, piece 0 is at the board origin and the others lie a tile apart: 5 right of
        // 4, and 7 below 4.
        assertEquals(0, piece(0).getX());
        assertEquals(0, piece(0).getY());
        assertEquals(piece(4).getX() + tile(piece(4)), piece(5).getX());
        assertEquals(piece(4).getY() + tile(piece(4)), piece(7).getY());

        assertEquals(PuzzleSolvedActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // Only one solved screen is started, even though solving went through several draws.
        assertNull(shadowOf(game).getNextStartedActivity());
        AppRunner.controllers.get(game).pause();
        shadowOf(config).receiveResult(game.getIntent(), shadowOf(game).getResultCode(), null);
        assertEquals("SOLVED", AppRunner.states("pack1").get(0));
        // The saved game for this picture at size 3 is deleted once it is solved.
        assertFalse(new File(app.getPuzzleDirectory(config.puzzleGameLocation, 3)).exists());
    }

    @Test
    public void pauseShowsTimeAndMovesResumeGoesBackAndCloseLeavesUnsolved() throws Exception {
        newGame();
        // One move, which the paused screen reports on both rounds.
        drag(piece(2), 4, 4);
        // RESULT_CANCELED comes from the paused screen's resume button and RESULT_OK from its
        // close button; the game must finish only on the second.
        for (int resultOfPause : new int[] {Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            game.findViewById(R.id.btnPause).performClick();
            AppRunner.idle(600);
            PausedPuzzleGameActivity paused = AppRunner.follow(game, PausedPuzzleGameActivity.class);
            AppRunner.controllers.get(game).pause();
            assertEquals("Moves: 1", paused.movesText.getText().toString());
            assertTrue(paused.elapsedTimeText.getText().toString().matches("Time: 00:0\\d"));
            // Waits past the paused screen's countdown so that its buttons respond.
            AppRunner.idle(2100);
            paused.findViewById(resultOfPause == Activity.RESULT_OK ? R.id.btnClose : R.id.btnResume).performClick();
            assertTrue(paused.isFinishing());
            assertEquals(resultOfPause, shadowOf(paused).getResultCode());
            shadowOf(game).receiveResult(paused.getIntent(), resultOfPause, null);
            AppRunner.controllers.get(game).resume();
            assertEquals(resultOfPause == Activity.RESULT_OK, game.isFinishing());
        }
        shadowOf(config).receiveResult(game.getIntent(), shadowOf(game).getResultCode(), null);
        assertFalse(config.isFinishing());
        // The game was closed without being solved, so the pack records it as PAUSED and the
        // config screen stays open.
        assertEquals("PAUSED", new JSONArray(UIApplication.readText(
                new File(app.getCategoryDirectory("pack1"), ".data.txt"))).getJSONObject(0).get("puzzle_state"));
    }

    /**
     * The width of what the board draws, one piece alone on it.
     */
    int drawnWidth() {
        // Draws the whole view into an off-screen bitmap of the view's size; only piece 0 lies in
        // view, so the drawn width is that piece's width at the current scale.
        Bitmap drawn = Bitmap.createBitmap(game.puzzleView.getWidth(), game.puzzleView.getHeight(), Bitmap.Config.ARGB_8888);
        game.puzzleView.draw(new Canvas(drawn));
        int left = drawn.getWidth();
        int right = 0;
        // Tracks the leftmost and rightmost columns that have any opaque pixel; if nothing is
        // drawn the result is negative, since left starts at the width and right at 0.
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                if (Color.alpha(drawn.getPixel(x, y)) > 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        return right - left;
    }

    /**
     * Two fingers placed symmetrically about x = 160 at y = 380, each spread px from the centre,
     * so their distance is 2 * spread.
     */
    void pinch(long down, int action, float spread) {
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] places = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            fingers[i].id = i;
            fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            places[i].x = 160 + (i == 0 ? -spread : spread);
            places[i].y = 380;
        }
        // Pointer count 2, button state 0, precision 1 on both axes, no device, edge flags, source
        // or flags.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, fingers, places, 0, 0, 1, 1, 0, 0, 0, 0);
        game.puzzleView.dispatchTouchEvent(event);
        event.recycle();
        AppRunner.idle(20);
    }

    @Test
    public void aPinchZoomsTheBoard() throws Exception {
        newGame();
        for (GameListenerRegistry piece : PuzzleBoardView.board.pieces) {
            piece.setX(5000);
        }
        piece(0).setX(20);
        piece(0).setY(20);
        int width = drawnWidth();

        long down = SystemClock.uptimeMillis();
        // The first finger goes down at 120, which is 160 - 40, the first finger's place in the
        // pinch below.
        touch(down, MotionEvent.ACTION_DOWN, 120, 380);
        // The second finger (pointer index 1) goes down with the fingers 80 px apart.
        pinch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40);
        // Spreads from 80 px apart to 300 px apart in steps of 20 px.
        for (int spread = 50; spread <= 150; spread += 10) {
            pinch(down, MotionEvent.ACTION_MOVE, spread);
        }
        pinch(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150);
        // The last finger lifts at 10, which is 160 - 150, the first finger's final place.
        touch(down, MotionEvent.ACTION_UP, 10, 380);

        // The test expects a zoom of 1.2 within 2 px, not the 3.75 ratio of the finger distances
        // (300 / 80).
        assertEquals(width * 1.2, drawnWidth(), 2);
    }
}
