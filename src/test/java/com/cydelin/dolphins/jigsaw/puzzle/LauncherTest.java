/*
 * Checks the launcher's grid of other apps, which comes from the bundled feed when nothing is
 * cached: its titles, their language, its Play button and what a tap on an app does. gridTitles
 * reads only the grid's child views, so the tests first wait until all four are laid out.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydelin.mountains.jigsaw.puzzle.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LauncherTest extends AppTest {

    static List<String> gridTitles(GridView grid) {
        List<String> titles = new ArrayList<>();
        // Reads child views, so only items laid out at this point are counted.
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.latestAppTitle)).getText().toString());
        }
        return titles;
    }

    @Test
    public void startShowsTheBundledFeedWithoutThisAppAndPlayOpensHome() throws Exception {
        Activity launcher = AppRunner.launch();
        GridView grid = launcher.findViewById(R.id.latestAppsGrid);
        // Waits until the disabled Play button is hidden, then until the fourth app's icon has
        // loaded.
        AppRunner.waitUntil(() -> launcher.findViewById(R.id.btnPlayNo).getVisibility() == View.GONE);
        AppRunner.waitUntil(() -> ((ImageView) grid.getChildAt(3).findViewById(R.id.latestAppImg)).getDrawable() != null);

        // The bundled feed lists these four apps; the entry for this app is left out.
        assertEquals(Arrays.asList("Sky Puzzles", "Ocean Puzzles", "Forest Puzzles", "Garden Puzzles"), gridTitles(grid));
        // The real Play button is fully opaque once shown.
        assertEquals(1f, launcher.findViewById(R.id.btnPlay).getAlpha(), 0f);

        launcher.findViewById(R.id.btnPlay).performClick();
        assertNotNull(AppRunner.follow(launcher, MainActivity.class));
    }

    @Test
    @Config(qualifiers = "de")
    public void titlesFollowTheDeviceLanguage() throws Exception {
        Activity launcher = AppRunner.launch();
        GridView grid = launcher.findViewById(R.id.latestAppsGrid);
        AppRunner.waitUntil(() -> grid.getChildCount() == 4);
        // The "de" qualifier picks the German title of the first app.
        assertEquals("Himmel-Puzzles", gridTitles(grid).get(0));
    }

    @Test
    public void aTapOpensTheAppsStoreLinkOrSaysWhenNothingCan() throws Exception {
        Activity launcher = AppRunner.launch();
        GridView grid = launcher.findViewById(R.id.latestAppsGrid);
        AppRunner.waitUntil(() -> grid.getChildCount() == 4);

        // A tap on the second item opens that app's market link with ACTION_VIEW.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Intent store = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.puzzles.ocean", store.getDataString());

        // Once only resolvable activities start, the same tap finds nothing and shows the gp_error
        // toast.
        shadowOf(launcher.getApplication()).checkActivities(true);
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        assertEquals(launcher.getString(R.string.gp_error), ShadowToast.getTextOfLatestToast());
    }
}
