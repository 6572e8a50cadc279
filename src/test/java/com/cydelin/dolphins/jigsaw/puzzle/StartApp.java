/*
 * Starts the launcher through AppRunner, waits for its load to settle, then reports what is on
 * screen.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.app.Activity;
import android.widget.GridView;

import com.cydelin.mountains.jigsaw.puzzle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): brings up the launcher the manifest names, lets its load finish,
 * prints the texts on the screen and writes target/launcher.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity launcher = AppRunner.launch();
        GridView grid = launcher.findViewById(R.id.latestAppsGrid);
        // Visibility 0 is View.VISIBLE, so the wait ends once the grid is filled and btnPlayNo is
        // hidden or gone.
        AppRunner.waitUntil(() -> grid.getAdapter() != null && launcher.findViewById(R.id.btnPlayNo).getVisibility() != 0);
        AppRunner.idle(2000);
        System.out.println("Screen " + launcher.getClass().getSimpleName() + ":");
        for (String text : AppRunner.texts(launcher.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        System.out.println("Screenshot: " + AppRunner.screenshot(launcher, "launcher").getAbsolutePath());
    }
}
