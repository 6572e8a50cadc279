/*
 * Closes the play screen's preview dialog on click; it pairs with the dialog listener that opens
 * that dialog on choice 0.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.view.View;

class PlayPuzzleDismissClickListener implements View.OnClickListener {


    final PlayPuzzleActivity activity;

    PlayPuzzleDismissClickListener(PlayPuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.previewDialog.dismiss();
    }
}
