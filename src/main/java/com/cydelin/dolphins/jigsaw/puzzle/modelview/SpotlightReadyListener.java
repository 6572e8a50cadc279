package com.cydelin.dolphins.jigsaw.puzzle.modelview;

/**
 * Called once, after the spotlight view's first layout has sized it.
 */
public interface SpotlightReadyListener {

    void onReady(SpotlightView view);

}
