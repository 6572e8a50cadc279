package com.cydelin.dolphins.jigsaw.puzzle.animation.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.a.a.q;
import com.cydelin.dolphins.jigsaw.puzzle.animation.adapter.SingleAnimationAdapter;

/**
 * Builds one "translationX" value pair per view, running from the parent's width down to 0.
 */
public class TranslateXAnimationAdapter
  extends SingleAnimationAdapter
{
  public TranslateXAnimationAdapter(BaseAdapter adapter)
  {
    super(adapter);
  }
  
  @Override
  protected com.a.a.a createAnimator(ViewGroup parent, View view)
  {
    // The parent's width is read when each view's entry is built, so it follows the current
    // layout; before layout it is 0.
    return q.a(view, "translationX", new float[] { parent.getWidth(), 0.0F });
  }
}
