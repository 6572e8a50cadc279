/*
 * Keeps a set of pieces that move and join as one cluster, numbered from a class-wide counter, so
 * the first group gets id 1 and each new group the next. addPiece also points the piece back at
 * this group, but the constructor does not, so callers set the first piece's group themselves.
 */
package com.cydelin.dolphins.jigsaw.puzzle.modelview;

import java.util.HashSet;

public class PieceGroup {

    private static int nextGroupId = 0;

    public final int groupId;
    public HashSet<GameListenerRegistry> pieces = new HashSet<GameListenerRegistry>();

    public PieceGroup( GameListenerRegistry piece )
    {
        this.groupId = ++nextGroupId;
        this.pieces.add( piece );
    }

    public HashSet<GameListenerRegistry> getPieces()
    {
        return this.pieces;
    }

    /**
     * Subtracts the offsets, so positive values move every member up and left.
     */
    public void shift( int offsetX , int offsetY )
    {
        for (GameListenerRegistry piece : this.pieces) {
            int x = piece.getX() - offsetX;
            int y = piece.getY() - offsetY;
            piece.setX(x);
            piece.setY(y);
        }
    }

    public void addPiece( GameListenerRegistry piece ) {
        this.pieces.add( piece );
        piece.setGroup( this );
    }

    public void merge( PieceGroup other )
    {
        for (GameListenerRegistry piece : other.getPieces())
            this.addPiece(piece);
    }

    public boolean samePieceGroup( GameListenerRegistry left , GameListenerRegistry right )
    {
        return left.getGroup().getGroupId() == right.getGroup().getGroupId();
    }

    public int getGroupId() {
        return this.groupId;
    }

}
