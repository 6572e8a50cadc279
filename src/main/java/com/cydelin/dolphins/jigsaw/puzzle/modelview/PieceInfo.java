/*
 * Holds one piece's index, owning category pack, asset path and puzzle state; the constructor
 * stores label as assetPath and border as state.
 */
package com.cydelin.dolphins.jigsaw.puzzle.modelview;

import com.cydelin.dolphins.jigsaw.puzzle.model.PuzzleState;

public class PieceInfo {
    public PuzzleState state;
    public String assetPath;
    public int index;
    public CategoryPack category;

    public PieceInfo( int index , CategoryPack owner , String label , PuzzleState border ) {
        this.index = index;
        this.category = owner;
        this.assetPath = label;
        this.state = border;
    }
}
