/*
 * Starts a new game from the config screen. When the first bitmap is cached, it opens the play
 * screen in mode 100 with the chosen dimension and location for request code 11 and plays sound
 * 115. Before that, a current puzzle in state NONE or VIDEO_WATCHED is marked PAUSED, both in
 * memory and in its category's state file.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.content.Intent;
import android.view.View;

import com.cydelin.dolphins.jigsaw.puzzle.model.PuzzleState;

class PuzzleConfigPlayClickListener implements View.OnClickListener {

    final PuzzleConfigActivity activity;

    PuzzleConfigPlayClickListener(PuzzleConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        //mark a puzzle that is not yet started as paused, when it launches below
        if ((UIApplication.bitmapCacheFirst != null) && (UIApplication.currentPuzzle != null)
                &&
                ((UIApplication.currentPuzzle.state == PuzzleState.NONE)
                        ||
                        (UIApplication.currentPuzzle.state == PuzzleState.VIDEO_WATCHED)
                )
        ) {
            // A puzzle in any other state, such as SOLVED, keeps that state.
            UIApplication.currentPuzzle.state = PuzzleState.PAUSED;
            ((UIApplication) activity.getApplicationContext()).updatePuzzleStateFile(activity, ((UIApplication) activity.getApplicationContext()).getCategoryDirectory(UIApplication.currentPuzzle.category.name), UIApplication.currentPuzzle.index, PuzzleState.PAUSED);
        }

        //launch puzzle
        Intent resetIntent = new Intent(activity, PlayPuzzleActivity.class);
        // Without a cached first bitmap nothing launches; the state change above needs that same
        // bitmap.
        if (UIApplication.bitmapCacheFirst != null) {
            resetIntent.putExtra("puzzleDimension", activity.puzzleDimension);
            resetIntent.putExtra("puzzleGameLocation", activity.puzzleGameLocation);
            // Mode 100 builds a new puzzle; the resume button sends 101. Both use request code
            // 11.
            resetIntent.putExtra("puzzleGameMode", 100);
            activity.startActivityForResult(resetIntent, 11);
            ((UIApplication) activity.getApplicationContext()).playSound(115);
        }
    }
}
