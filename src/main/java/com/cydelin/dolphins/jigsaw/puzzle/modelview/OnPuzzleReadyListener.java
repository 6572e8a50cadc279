/*
 * A single-method callback with no arguments and no result.
 */
package com.cydelin.dolphins.jigsaw.puzzle.modelview;

/**
 * Told each time a piece snaps into place, so the completion can be checked.
 */
public interface OnPuzzleReadyListener
{
    void onPuzzleChecked();
}
