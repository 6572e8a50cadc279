/*
 * Opens the paused screen from the play screen and passes the chronometer's shown text as
 * elapsedChrono; the launch is delayed 500 ms through a Handler.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

class PlayPuzzlePauseClickListener implements View.OnClickListener {

    final PlayPuzzleActivity activity;

    PlayPuzzlePauseClickListener(PlayPuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // resumeFlag stops repeated clicks from starting several paused screens; it is not cleared
        // here.
        if (!activity.resumeFlag) {
            activity.resumeFlag = true;
            ((UIApplication) activity.getApplicationContext()).playSound(112);
            Intent newIntent = new Intent(activity.getApplicationContext(), PausedPuzzleGameActivity.class);
            newIntent.putExtra("elapsedChrono", PlayPuzzleActivity.chronometer.getText().toString());

            Handler handler = new Handler();
            handler.postDelayed(new PlayPuzzleLaunchRunnable(this, newIntent), 500L);
        }
    }
}
