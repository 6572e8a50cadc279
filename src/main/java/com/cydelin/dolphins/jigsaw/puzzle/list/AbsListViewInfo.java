/*
 * Adapts an AbsListView to ListPositionSource, reading the visible position range live from the
 * list on each call and exposing the list itself as the view group.
 */
package com.cydelin.dolphins.jigsaw.puzzle.list;

import android.view.ViewGroup;
import android.widget.AbsListView;

public class AbsListViewInfo
  implements ListPositionSource
{
  private final AbsListView listView;
  
  public AbsListViewInfo(AbsListView listView)
  {
    this.listView = listView;
  }
  
  public AbsListView getListView()
  {
    return this.listView;
  }
  
  @Override
  public int getFirstVisiblePosition()
  {
    return this.listView.getFirstVisiblePosition();
  }
  
  @Override
  public int getLastVisiblePosition()
  {
    return this.listView.getLastVisiblePosition();
  }
  
  @Override
  public ViewGroup getViewGroup()
  {
    return getListView();
  }
}
