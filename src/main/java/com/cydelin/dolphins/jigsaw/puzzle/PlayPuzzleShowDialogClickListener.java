/*
 * Shows the play screen's already built options dialog each time its view is clicked.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.view.View;

class PlayPuzzleShowDialogClickListener implements View.OnClickListener {

    final PlayPuzzleActivity activity;

    PlayPuzzleShowDialogClickListener(PlayPuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.optionsDialog.show();
    }
}
