/*
 * Drives the play screen's loading intro. Run on a java.util.Timer thread, it posts
 * PlayPuzzleIntroRunnable to the UI thread, which animates the loading views and registers this
 * task as the listener of the text animation. When that animation ends, the loading views are
 * hidden and a 500 ms PlayPuzzleHideTimer repeats the hiding.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.view.View;

import com.nineoldandroids.animation.Animator;

import java.util.TimerTask;

class PlayPuzzleIntroTask extends TimerTask implements Animator.AnimatorListener {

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
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (activity.loadingText != null) activity.loadingText.setVisibility(View.GONE);
        if (activity.loadingLayout != null) {
            com.nineoldandroids.view.ViewHelper.setAlpha(activity.loadingLayout, 0);
            activity.loadingLayout.setVisibility(View.GONE);
        }
        // Lasts 500 ms in total and ticks every 100 ms; only its onFinish acts.
        new PlayPuzzleHideTimer(this, 500, 100).start();
    }


    @Override
    public void onAnimationCancel(Animator animation) {

    }


    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
