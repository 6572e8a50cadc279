package com.cydelin.dolphins.jigsaw.puzzle;

import android.view.animation.AccelerateInterpolator;

import com.a.c.c;

class PlayPuzzleIntroRunnable implements Runnable {

    final PlayPuzzleIntroTask task;

    PlayPuzzleIntroRunnable(PlayPuzzleIntroTask task) {
        this.task = task;
    }

    /**
     * Posted to the UI thread by PlayPuzzleIntroTask.
     */
    @Override
    public void run() {

        // Both animations share the same 1000 ms duration and interpolator. Only the text
        // animation reports back to the task.
        c.a(task.activity.loadingText)
                .a(new AccelerateInterpolator())
                .a(1000L)
                .b(720.0F)
                .a(100.0F)
                .a(task);

        c.a(task.activity.loadingLayout)
                .a(new AccelerateInterpolator())
                .a(1000L)
                .c(0.0F);
    }
}
