/*
 * Runs after the intro animation ends: PlayPuzzleIntroTask starts it with 500 ms. It then hides
 * the loading text and loading layout a second time, leaving the layout fully transparent.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.os.CountDownTimer;
import android.view.View;

class PlayPuzzleHideTimer extends CountDownTimer {

    final PlayPuzzleIntroTask task;

    PlayPuzzleHideTimer(PlayPuzzleIntroTask task, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.task = task;
    }

    @Override
    public void onFinish() {
        // Each view is null-checked, so a missing one is simply skipped.
        if (task.activity.loadingText != null) task.activity.loadingText.setVisibility(View.GONE);
        if (task.activity.loadingLayout != null) {
            com.nineoldandroids.view.ViewHelper.setAlpha(task.activity.loadingLayout, 0);
            task.activity.loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }
}
