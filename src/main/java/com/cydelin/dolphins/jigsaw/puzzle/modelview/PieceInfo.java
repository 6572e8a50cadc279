package com.cydelin.dolphins.jigsaw.puzzle.modelview;

import com.cydelin.dolphins.jigsaw.puzzle.model.PuzzleState;

/**
 * Ties a label and border state to an index within its owning pack.
 */
public class PieceInfo {
    public PuzzleState border;
    public String label;
    public int index;
    public CategoryPack owner;

    public PieceInfo( int index , CategoryPack owner , String label , PuzzleState border ) {
        this.index = index;
        this.owner = owner;
        this.label = label;
        this.border = border;
    }
}
