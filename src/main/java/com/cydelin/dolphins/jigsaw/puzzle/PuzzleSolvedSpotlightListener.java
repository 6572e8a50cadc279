/*
 * Passes the spotlight view's ready callback on to the solved screen, which starts animating that
 * view only once it reports ready.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import com.cydelin.dolphins.jigsaw.puzzle.modelview.SpotlightReadyListener;
import com.cydelin.dolphins.jigsaw.puzzle.modelview.SpotlightView;

class PuzzleSolvedSpotlightListener implements SpotlightReadyListener {

    final PuzzleSolvedActivity activity;

    PuzzleSolvedSpotlightListener(PuzzleSolvedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady(SpotlightView view) {
        activity.animateSpotlight(view);
    }
}
