/*
 * Supplies the first and last visible item positions and their containing view group.
 */
package com.cydelin.dolphins.jigsaw.puzzle.list;

import android.view.ViewGroup;

public interface ListPositionSource
{
  public int getFirstVisiblePosition();
  
  public int getLastVisiblePosition();
  
  public ViewGroup getViewGroup();
}
