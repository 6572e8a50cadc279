package com.cydelin.dolphins.jigsaw.puzzle.list;

import android.view.ViewGroup;

/**
 * Source of the first and last visible positions plus the view group that holds them.
 */
public abstract interface ListPositionSource
{
  public abstract int getFirstVisiblePosition();
  
  public abstract int getLastVisiblePosition();
  
  public abstract ViewGroup getViewGroup();
}
