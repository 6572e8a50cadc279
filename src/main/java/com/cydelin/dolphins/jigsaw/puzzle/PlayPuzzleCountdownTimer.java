/*
 * A timer that ignores its ticks and calls the play activity's loadPuzzle when it finishes, so the
 * puzzle loads only after the given delay.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.os.CountDownTimer;

class PlayPuzzleCountdownTimer extends CountDownTimer {

    final PlayPuzzleActivity activity;

    PlayPuzzleCountdownTimer(PlayPuzzleActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.loadPuzzle();
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }
}
