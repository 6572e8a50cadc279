/*
 * Resumes a game. If the first bitmap is cached, it opens the play screen in mode 101 with the
 * current dimension and location for request code 11 and plays sound 115; otherwise the click does
 * nothing.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.content.Intent;
import android.view.View;

class PuzzleConfigStartClickListener implements View.OnClickListener {

    final PuzzleConfigActivity activity;

    PuzzleConfigStartClickListener(PuzzleConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent resumeIntent = new Intent(activity, PlayPuzzleActivity.class);
        // Unlike the new-game listener, this one changes no puzzle state.
        if (UIApplication.bitmapCacheFirst != null) {
            resumeIntent.putExtra("puzzleDimension", activity.puzzleDimension);
            resumeIntent.putExtra("puzzleGameLocation", activity.puzzleGameLocation);
            resumeIntent.putExtra("puzzleGameMode", 101);
            activity.startActivityForResult(resumeIntent, 11);
            ((UIApplication) activity.getApplicationContext()).playSound(115);
        }
    }
}
