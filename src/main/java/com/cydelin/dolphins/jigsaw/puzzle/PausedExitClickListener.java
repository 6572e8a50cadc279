/*
 * Closes the paused screen on click, but only once the activity's countdown has ended; a click
 * before that just plays a different sound.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.view.View;

class PausedExitClickListener implements View.OnClickListener {

    final PausedPuzzleGameActivity activity;

    PausedExitClickListener(PausedPuzzleGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // countdownActive is cleared by PausedGameCountdown.onFinish.
        if (!activity.countdownActive) {
            ((UIApplication) activity.getApplicationContext()).playSound(112);
            activity.finish();
        } else {
            ((UIApplication) activity.getApplicationContext()).playSound(114);
        }
    }
}
