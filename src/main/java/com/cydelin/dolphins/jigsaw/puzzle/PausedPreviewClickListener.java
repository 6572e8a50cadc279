/*
 * On click, has the application set a tiled background on the paused screen's root layout with
 * flag true; nothing happens while that layout is null.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.view.View;

class PausedPreviewClickListener implements View.OnClickListener {

    final PausedPuzzleGameActivity activity;

    PausedPreviewClickListener(PausedPuzzleGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.rootLayout != null) {
            ((UIApplication) activity.getApplicationContext()).setTiledBackground(activity.rootLayout, true);
        }
    }
}
