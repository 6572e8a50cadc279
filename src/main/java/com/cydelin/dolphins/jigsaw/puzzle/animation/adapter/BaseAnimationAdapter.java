/*
 * Passes count, items, ids and views through to the wrapped adapter and adds an entrance animation
 * in getView. Subclasses supply createAnimators, and positions already animated are remembered, so
 * a position animates only the first time it is bound after setAbsListView. The list info supplies
 * the parent passed to the animators.
 */
package com.cydelin.dolphins.jigsaw.puzzle.animation.adapter;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.cydelin.dolphins.jigsaw.puzzle.list.AbsListViewInfo;
import com.cydelin.dolphins.jigsaw.puzzle.list.ArrayMerger;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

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
  /**
   * Keyed by adapter position, not by view: a recycled view bound to a new position animates,
   * while scrolling back to a position already seen does not.
   */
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

  public abstract com.nineoldandroids.animation.Animator[] createAnimators(ViewGroup parent, View view);

  private com.nineoldandroids.animation.Animator[] allAnimators(ViewGroup parent, View view)
  {
    com.nineoldandroids.animation.Animator[] inner = new com.nineoldandroids.animation.Animator[0];
    // Only one level: the wrapped adapter's createAnimators is called directly, so neither its own
    // fade nor anything it wraps is added.
    if (this.adapter instanceof BaseAnimationAdapter)
      inner = ((BaseAnimationAdapter) this.adapter).createAnimators(parent, view);
    return ArrayMerger.appendAnimators(inner, createAnimators(parent, view), ObjectAnimator.ofFloat(view, "alpha", new float[] { 0.0F, 1.0F }));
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
    // Before setAbsListView nothing is animated or marked, so those positions can still animate
    // later.
    if (this.listInfo != null && !this.animatedPositions.get(position))
    {
      this.animatedPositions.put(position, true);
      AnimatorSet set = new AnimatorSet();
      for (com.nineoldandroids.animation.Animator animator : allAnimators(this.listInfo.getViewGroup(), view))
        set.play(animator);
      set.start();
    }
    return view;
  }
}
