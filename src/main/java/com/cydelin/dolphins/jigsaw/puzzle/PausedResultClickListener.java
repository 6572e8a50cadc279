/*
 * Ends the paused screen with RESULT_OK once the countdown is over, first showing an interstitial
 * if an ad manager exists; during the countdown a click only plays sound 114.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class PausedResultClickListener implements View.OnClickListener {

    final PausedPuzzleGameActivity activity;

    PausedResultClickListener(PausedPuzzleGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.countdownActive) {
            if (activity.adManager != null)
                activity.adManager.showInterstitial();
            ((UIApplication) activity.getApplicationContext()).playSound(112);
            // This intent is empty, so the caller gets RESULT_OK with no extras.
            Intent resultIntent = new Intent();
            activity.setResult(Activity.RESULT_OK, resultIntent);
            activity.finish();
        } else {
            ((UIApplication) activity.getApplicationContext()).playSound(114);
        }
    }
}
