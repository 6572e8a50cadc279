/*
 * Animation adapter variant that wraps a BaseAdapter but produces no animators, so its items
 * appear without any animation.
 */
package com.cydelin.dolphins.jigsaw.puzzle.animation.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cydelin.dolphins.jigsaw.puzzle.animation.adapter.BaseAnimationAdapter;

public class NoAnimationAdapter
  extends BaseAnimationAdapter
{
  public NoAnimationAdapter(BaseAdapter adapter)
  {
    super(adapter);
  }
  
  @Override
  public com.nineoldandroids.animation.Animator[] createAnimators(ViewGroup parent, View view)
  {
    // A zero-length array rather than null, so there is nothing to animate.
    return new com.nineoldandroids.animation.Animator[0];
  }
}
