/*
 * Closes the solved screen on click after playing sound 112, showing an interstitial first when an
 * ad manager exists; unlike the paused screen's buttons, no countdown blocks it.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.view.View;

class PuzzleSolvedCloseClickListener implements View.OnClickListener {

    final PuzzleSolvedActivity activity;

    PuzzleSolvedCloseClickListener(PuzzleSolvedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((UIApplication) activity.getApplicationContext()).playSound(112);
        if (activity.adManager != null)
            activity.adManager.showInterstitial();
        activity.finish();
    }
}
