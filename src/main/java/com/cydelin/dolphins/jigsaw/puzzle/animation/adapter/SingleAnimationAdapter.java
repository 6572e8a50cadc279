/*
 * Turns one animator per view into the array that BaseAnimationAdapter plays, so subclasses supply
 * only createAnimator; an outer animation adapter wrapping this one also reaches it through
 * createAnimators.
 */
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

  protected abstract com.nineoldandroids.animation.Animator createAnimator(ViewGroup parent, View view);

  @Override
  public com.nineoldandroids.animation.Animator[] createAnimators(ViewGroup parent, View view)
  {
    // createAnimator runs on every call, so each view gets a fresh animator.
    return new com.nineoldandroids.animation.Animator[] { createAnimator(parent, view) };
  }
}
