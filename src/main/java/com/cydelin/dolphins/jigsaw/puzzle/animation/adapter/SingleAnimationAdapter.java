package com.cydelin.dolphins.jigsaw.puzzle.animation.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * An animation adapter whose views each play one animator.
 */
public abstract class SingleAnimationAdapter
  extends BaseAnimationAdapter
{
  public SingleAnimationAdapter(BaseAdapter adapter)
  {
    super(adapter);
  }

  protected abstract com.a.a.a createAnimator(ViewGroup parent, View view);

  @Override
  public com.a.a.a[] createAnimators(ViewGroup parent, View view)
  {
    return new com.a.a.a[] { createAnimator(parent, view) };
  }
}
