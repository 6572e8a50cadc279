/*
 * Notified with a ListPositionSource once that source is ready for use.
 */
package com.cydelin.dolphins.jigsaw.puzzle.list;

public interface PositionSourceListener
{
  public void onPositionReady(ListPositionSource source);
}
