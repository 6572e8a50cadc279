package com.cydelin.dolphins.jigsaw.puzzle.list;

/**
 * Callback receiving the ListPositionSource passed to onPositionReady.
 */
public abstract interface PositionSourceListener
{
  public abstract void onPositionReady(ListPositionSource source);
}
