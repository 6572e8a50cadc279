/*
 * Checks the pack grid. A first opening writes a state file for each pack with three open
 * pictures, draws each cell's thumbnail and lock layer, and reacts to taps on locked and open
 * cells. cell and thumbnail read the views inside one grid child. openFirstPack walks from the
 * launcher to the free pack each time it is called. The last test edits the pack1 state file
 * between two openings, to show that the grid shows what the file says.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.cydelin.mountains.jigsaw.puzzle.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class CategoryGridTest extends AppTest {

    /**
     * Six pictures per pack, in picture order: three open, then three locked.
     */
    static final List<String> FIRST_THREE_OPEN = Arrays.asList("NONE", "NONE", "NONE", "LOCKED", "LOCKED", "LOCKED");

    /**
     * getChildAt counts from the first visible cell. With all six cells present, that count equals
     * the picture position.
     */
    static View cell(PuzzlesByCategory pack, int position, int id) {
        return pack.categoryGrid.getChildAt(position).findViewById(id);
    }

    static Bitmap thumbnail(PuzzlesByCategory pack, int position) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) cell(pack, position, R.id.puzzlePreview)).getDrawable();
        // Null until the thumbnail has loaded, which is why the tests wait for it with waitUntil.
        return drawable == null ? null : drawable.getBitmap();
    }

    PuzzlesByCategory openFirstPack() throws Exception {
        return AppRunner.openPack(AppRunner.openHome(), R.id.rlFreePackHolder);
    }

    @Test
    public void aFreshInstallWritesBothStateFilesAndShowsThePackWithTheFirstThreeOpen() throws Exception {
        PuzzlesByCategory pack = openFirstPack();

        assertEquals(FIRST_THREE_OPEN, AppRunner.states("pack1"));
        assertEquals(FIRST_THREE_OPEN, AppRunner.states("pack2"));
        assertEquals(6, pack.categoryGrid.getChildCount());
        // the grid is built on the opened pack's paths, though the other pack's list was made last
        for (String path : pack.cachePaths) {
            assertTrue(path, path.startsWith(pack.selectedCategory.cacheDirectory + "/"));
        }
        AppRunner.waitUntil(() -> thumbnail(pack, 5) != null);
        for (int i = 0; i < 6; i++) {
            assertTrue("picture " + i, AppRunner.shows(thumbnail(pack, i), "categories/pack1/0" + i + ".jpg"));
            // A locked cell's layer sits at alpha 0.7 and an open cell's at 0. The 0.001 tolerance
            // absorbs float rounding.
            assertEquals("lock on picture " + i, i < 3 ? 0f : 0.7f, cell(pack, i, R.id.puzzleLockedLeyer).getAlpha(), 0.001f);
        }
    }

    @Test
    public void aLockedPictureSaysSoAndAnOpenOneOpensTheConfigScreen() throws Exception {
        PuzzlesByCategory pack = openFirstPack();

        AppRunner.tapPicture(pack, 3);
        assertTrue(played(R.raw.snd_locked));
        assertEquals(pack.getString(R.string.puzzle_locked), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pack).getNextStartedActivity());

        AppRunner.tapPicture(pack, 2);
        Intent config = shadowOf(pack).getNextStartedActivity();
        assertEquals(PuzzleConfigActivity.class.getName(), config.getComponent().getClassName());
        assertEquals("categories/pack1/02.jpg", config.getStringExtra("puzzleGameLocationInAssetFolder"));
        // Besides the intent extra, the tap stores the asset path and the grid index in the static
        // currentPuzzle.
        assertEquals("categories/pack1/02.jpg", UIApplication.currentPuzzle.assetPath);
        assertEquals(2, UIApplication.currentPuzzle.index);
    }

    @Test
    public void aLaterOpeningShowsTheStatesInTheFile() throws Exception {
        openFirstPack();
        File file = new File(app.getCategoryDirectory("pack1"), ".data.txt");
        JSONArray entries = new JSONArray(new String(Files.readAllBytes(file.toPath())));
        // Picture 0 becomes SOLVED, and picture 4, locked on a fresh install, becomes NONE.
        // Pictures 1 and 5 keep NONE and LOCKED as controls.
        entries.getJSONObject(0).put("puzzle_state", "SOLVED");
        entries.getJSONObject(4).put("puzzle_state", "NONE");
        Files.write(file.toPath(), entries.toString().getBytes());

        PuzzlesByCategory pack = openFirstPack();
        // The state view shows only for a solved picture. An open but unsolved picture keeps it
        // invisible, not gone.
        assertEquals(View.VISIBLE, cell(pack, 0, R.id.puzzleState).getVisibility());
        assertEquals(View.INVISIBLE, cell(pack, 1, R.id.puzzleState).getVisibility());
        assertEquals(0f, cell(pack, 4, R.id.puzzleLockedLeyer).getAlpha(), 0.001f);
        assertEquals(0.7f, cell(pack, 5, R.id.puzzleLockedLeyer).getAlpha(), 0.001f);
    }
}
