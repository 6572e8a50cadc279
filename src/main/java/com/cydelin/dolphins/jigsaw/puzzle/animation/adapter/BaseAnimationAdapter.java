package com.cydelin.dolphins.jigsaw.puzzle.animation.adapter;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.a.a.d;
import com.a.a.q;
import com.cydelin.dolphins.jigsaw.puzzle.list.AbsListViewInfo;
import com.cydelin.dolphins.jigsaw.puzzle.list.ArrayMerger;

/**
 * Wraps a grid's or list's adapter. Each view that first appears at its position plays, once, the
 * animators that createAnimators gives, after those of a wrapped animation adapter and together
 * with a fade-in.
 */
public abstract class BaseAnimationAdapter
  extends BaseAdapter
{
  private final BaseAdapter adapter;
  private AbsListViewInfo listInfo;
  private final SparseBooleanArray animatedPositions = new SparseBooleanArray();

  public BaseAnimationAdapter(BaseAdapter adapter)
  {
    this.adapter = adapter;
  }

  /**
   * Views are animated only once the list is set.
   */
  public void setAbsListView(AbsListView listView)
  {
    this.listInfo = new AbsListViewInfo(listView);
  }

  public abstract com.a.a.a[] createAnimators(ViewGroup parent, View view);

  private com.a.a.a[] allAnimators(ViewGroup parent, View view)
  {
    com.a.a.a[] inner = new com.a.a.a[0];
    if (this.adapter instanceof BaseAnimationAdapter)
      inner = ((BaseAnimationAdapter) this.adapter).createAnimators(parent, view);
    return ArrayMerger.appendAnimators(inner, createAnimators(parent, view), q.a(view, "alpha", new float[] { 0.0F, 1.0F }));
  }

  @Override
  public int getCount()
  {
    return this.adapter.getCount();
  }

  @Override
  public Object getItem(int position)
  {
    return this.adapter.getItem(position);
  }

  @Override
  public long getItemId(int position)
  {
    return this.adapter.getItemId(position);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    View view = this.adapter.getView(position, convertView, parent);
    if (this.listInfo != null && !this.animatedPositions.get(position))
    {
      this.animatedPositions.put(position, true);
      d set = new d();
      for (com.a.a.a animator : allAnimators(this.listInfo.getViewGroup(), view))
        set.a(animator);
      set.a();
    }
    return view;
  }
}
