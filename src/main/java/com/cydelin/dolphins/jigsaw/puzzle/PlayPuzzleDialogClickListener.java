/*
 * Handles a choice from the play screen's options dialog by its index: 0 shows the preview dialog,
 * 1 fades out the puzzle view, and 2 lays its pieces out again.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.content.DialogInterface;

class PlayPuzzleDialogClickListener implements DialogInterface.OnClickListener {

    final PlayPuzzleActivity activity;

    PlayPuzzleDialogClickListener(PlayPuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other index is ignored.
        switch (which) {
            //preview
            case 0:
                activity.previewDialog.show();
                break;
            //solve: join every piece
            case 1:
                activity.puzzleView.fadeOut();
                break;
            //reset: scatter the pieces again
            case 2:
                activity.puzzleView.relayout();
                break;
        }
    }
}
