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
        Intent newGameIntent = new Intent(activity, PlayPuzzleActivity.class);
        // Without the first bitmap cache, the tap is ignored.
        if (UIApplication.bitmapCacheFirst != null) {
            newGameIntent.putExtra("puzzleDimension", activity.puzzleDimension);
            newGameIntent.putExtra("puzzleGameLocation", activity.puzzleGameLocation);
            // Same extras and request code 11 as the play listener; only the mode value, 101,
            // differs.
            newGameIntent.putExtra("puzzleGameMode", 101);
            activity.startActivityForResult(newGameIntent, 11);
            ((UIApplication) activity.getApplicationContext()).playSound(115);
        }
    }
}
