/*
 * Handles the retry button of the solved screen: the first click sets the activity's resumed flag,
 * plays sound 112 and calls saveImage with an empty string.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.view.View;

import java.util.concurrent.ExecutionException;

class PuzzleSolvedRetryClickListener implements View.OnClickListener {

    final PuzzleSolvedActivity activity;

    PuzzleSolvedRetryClickListener(PuzzleSolvedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Later clicks do nothing while resumed stays true.
        if (!activity.resumed) {
            activity.resumed = true;
            ((UIApplication) activity.getApplicationContext()).playSound(112);

            // An interrupted or failed execution is only printed, and resumed stays true.
            try {
                activity.saveImage("");
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
    }
}
