package com.cydelin.dolphins.jigsaw.puzzle;

import android.view.View;

import com.a.a.a;
import com.a.a.b;

import java.util.TimerTask;

class PlayPuzzleIntroTask extends TimerTask implements b {

    final PlayPuzzleActivity activity;

    PlayPuzzleIntroTask(PlayPuzzleActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the timer's thread, so the animations are started by PlayPuzzleIntroRunnable on the
     * UI thread.
     */
    @Override
    public void run() {
        activity.runOnUiThread(new PlayPuzzleIntroRunnable(this));
    }

    @Override
    public void a(a animation) {

    }

    @Override
    public void b(a animation) {
        // Views are null-checked before hiding. PlayPuzzleHideTimer repeats the same hiding 500 ms
        // later.
        if (activity.loadingText != null) activity.loadingText.setVisibility(View.GONE);
        if (activity.loadingLayout != null) {
            com.a.c.a_2.a(activity.loadingLayout, 0);
            activity.loadingLayout.setVisibility(View.GONE);
        }
        new PlayPuzzleHideTimer(this, 500, 100).start();
    }


    @Override
    public void c(a animation) {

    }


    @Override
    public void d(a animation) {

    }
}
