/*
 * Base class for the app's tests. It runs Robolectric with native graphics, so views draw real
 * pixels, and a @Before resets every static the app and its animation library keep. Classes stay
 * loaded from one test to the next, so each listed static goes back to its starting value before
 * any screen opens. The setup ends by waiting for the sounds to load, so played can check the
 * sound pool from a test's first step.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;

import com.cydelin.dolphins.jigsaw.puzzle.latestApps.LatestAppsXmlParser;
import com.cydelin.dolphins.jigsaw.puzzle.modelview.GameListenerRegistry;
import com.cydelin.dolphins.jigsaw.puzzle.modelview.PuzzleBoard;
import com.cydelin.dolphins.jigsaw.puzzle.modelview.PuzzleBoardView;
import com.nineoldandroids.animation.ValueAnimator;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.CountDownLatch;

/**
 * The tests run the app in Robolectric with real pixels. The app keeps state in statics, which
 * outlive a test's application: each test starts them as a fresh process would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    UIApplication app;

    @Before
    public void freshProcess() throws Exception {
        app = (UIApplication) RuntimeEnvironment.getApplication();
        // The controllers left in this map belong to an earlier test's activities. Clearing it
        // stops leave from reaching them.
        AppRunner.controllers.clear();
        MainActivity.freePackTimer = null;
        MainActivity.videoPackTimer = null;
        PuzzlesByCategory.interstitialShown = false;
        PuzzlesByCategory.skipAdapterRefresh = false;
        PuzzleBoardView.board = null;
        PuzzleBoard.listener = null;
        GameListenerRegistry.listener = null;
        PuzzleBoardView.selectedPiece = null;
        LatestAppsXmlParser.interstitialBitmap = null;
        UIApplication.pendingCounter = 0;
        UIApplication.moveCount = 0;
        UIApplication.lastPlayedMillis = 0;
        UIApplication.currentPuzzle = null;
        UIApplication.bitmapCacheFirst = null;
        UIApplication.bitmapCacheSecond = null;
        // The animation library keeps its running animations in statics as well.
        ValueAnimator.clearAllAnimations();
        // The sounds load on AsyncTask's serial executor: a task queued after them ends after them.
        CountDownLatch soundsLoaded = new CountDownLatch(1);
        AsyncTask.execute(soundsLoaded::countDown);
        soundsLoaded.await();
    }

    /**
     * True if the shadow sound pool has recorded a play of that raw resource at any time since the
     * pool was made.
     */
    boolean played(int soundResource) {
        return shadowOf(UIApplication.soundPool).wasResourcePlayed(soundResource);
    }
}
