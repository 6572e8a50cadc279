/*
 * Checks puzzle rules on boards built from pack1's 01.jpg and on the shared app object: that
 * neighbouring pieces' cut edges fit exactly, that blurring spreads one pixel evenly over its box,
 * that chronometer texts parse to milliseconds, and that a saved board loads back with its links,
 * time and moves.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.cydelin.dolphins.jigsaw.puzzle.model.Difficulty;
import com.cydelin.dolphins.jigsaw.puzzle.modelview.EdgeShape;
import com.cydelin.dolphins.jigsaw.puzzle.modelview.GameListenerRegistry;
import com.cydelin.dolphins.jigsaw.puzzle.modelview.PuzzleBoard;
import com.cydelin.dolphins.jigsaw.puzzle.modelview.PuzzleBuilder;

import org.junit.Test;

public class PuzzleRulesTest extends AppTest {

    /**
     * Rounds a board point to a pixel and moves it into the piece's own bitmap by subtracting the
     * piece's position; a point off that bitmap makes getPixel throw, failing the test.
     */
    static int alphaAt(GameListenerRegistry piece, float x, float y) {
        return Color.alpha(piece.getBitmap().getPixel(Math.round(x) - piece.getX(), Math.round(y) - piece.getY()));
    }

    /**
     * On each side two neighbours share, one has a tab where the other has a slot, the same circle.
     */
    @Test
    public void joinedNeighboursFitTabIntoSlot() {
        PuzzleBoard board = new PuzzleBuilder(app).build(app, 3, Difficulty.EASY, "categories/pack1/01.jpg");
        board.resetPieceOffsets();
        int tile = PuzzleBuilder.tileSize;
        // Sample points lie three fifths of a tab size from the shared edge, inside the tab
        // circle: with a tabSize of 20 they fall 12 pixels to either side.
        float reach = EdgeShape.tabSize * 3 / 5f;
        for (GameListenerRegistry piece : board.pieces) {
            float middleX = piece.getX() + piece.getPadding() + tile / 2f;
            float middleY = piece.getY() + piece.getPadding() + tile / 2f;
            GameListenerRegistry right = piece.getRight();
            if (right != null) {
                // At one point past the shared edge and one before it, exactly one of the two
                // pieces must be opaque, so the alphas add to 255; a tab with no slot under it, or
                // a gap, changes the sum.
                for (float x : new float[] {middleX + tile / 2f + reach, middleX + tile / 2f - reach}) {
                    assertEquals(255, alphaAt(piece, x, middleY) + alphaAt(right, x, middleY));
                }
            }
            GameListenerRegistry bottom = piece.getBottom();
            if (bottom != null) {
                for (float y : new float[] {middleY + tile / 2f + reach, middleY + tile / 2f - reach}) {
                    assertEquals(255, alphaAt(piece, middleX, y) + alphaAt(bottom, middleX, y));
                }
            }
        }
    }

    @Test
    public void aBlurSpreadsAPixelOverItsRadius() {
        Bitmap dot = Bitmap.createBitmap(21, 21, Bitmap.Config.ARGB_8888);
        dot.eraseColor(Color.BLACK);
        dot.setPixel(10, 10, Color.WHITE);
        // Radius 2 averages a 5 x 5 box, and 255 / 25 is 10.2, kept as 10; (12, 8) is still inside
        // the box around (10, 10), while (13, 10) is one column outside it.
        Bitmap blurred = app.blurBitmap(dot, 2);
        // 255 over a 5 x 5 box
        assertEquals(10, Color.red(blurred.getPixel(10, 10)));
        assertEquals(10, Color.red(blurred.getPixel(12, 8)));
        assertEquals(0, Color.red(blurred.getPixel(13, 10)));
        assertEquals(255, Color.alpha(blurred.getPixel(0, 0)));
    }

    @Test
    public void chronometerTextsParseWithAndWithoutHours() {
        // 5 min 32 s is 332 s, and 1 h 2 min 3 s is 3723 s.
        assertEquals(332000, app.parseDurationToMillis("05:32"));
        assertEquals(3723000, app.parseDurationToMillis("1:02:03"));
    }

    @Test
    public void aSaveMadeWithoutAChronometerLoadsBackWithItsTimeAndMoves() {
        PuzzleBoard board = new PuzzleBuilder(app).build(app, 3, Difficulty.EASY, "categories/pack1/01.jpg");
        // With no chronometer, the save has to take the time from lastPlayedMillis, as the check
        // after loading shows.
        PlayPuzzleActivity.chronometer = null;
        UIApplication.lastPlayedMillis = 65000;
        UIApplication.moveCount = 7;
        String dir = app.getPuzzleDirectory("categories/pack1/01.jpg", 3);
        board.savePuzzle(app, dir, true);

        PuzzleBoard loaded = new PuzzleBoard(app, dir);
        assertEquals(9, loaded.pieces.size());
        // Pieces are in row order, so in a 3 x 3 board 4 is the middle and 5 is its right
        // neighbour; the link must point at the loaded object itself.
        assertSame(loaded.pieces.get(5), loaded.pieces.get(4).getRight());
        assertEquals(7, UIApplication.moveCount);
        assertEquals(65000, UIApplication.lastPlayedMillis);
    }
}
