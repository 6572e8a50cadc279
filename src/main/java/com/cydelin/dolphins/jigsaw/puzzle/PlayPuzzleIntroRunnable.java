package com.cydelin.dolphins.jigsaw.puzzle;

import android.view.animation.AccelerateInterpolator;

import com.nineoldandroids.view.ViewPropertyAnimator;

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
        ViewPropertyAnimator.animate(task.activity.loadingText)
                .setInterpolator(new AccelerateInterpolator())
                .setDuration(1000L)
                .rotation(720.0F)
                .translationY(100.0F)
                .setListener(task);

        ViewPropertyAnimator.animate(task.activity.loadingLayout)
                .setInterpolator(new AccelerateInterpolator())
                .setDuration(1000L)
                .alpha(0.0F);
    }
}
