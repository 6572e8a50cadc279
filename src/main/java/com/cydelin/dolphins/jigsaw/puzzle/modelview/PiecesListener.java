/*
 * Callback with no arguments, called by PuzzleBoard after it links piece neighbours.
 */
package com.cydelin.dolphins.jigsaw.puzzle.modelview;

public interface PiecesListener
{
    void onPiecesChanged();
}
