/*
 * Animation adapter that gives each item view one animator, sliding it horizontally into place
 * from the right.
 */
package com.cydelin.dolphins.jigsaw.puzzle.animation.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cydelin.dolphins.jigsaw.puzzle.animation.adapter.SingleAnimationAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

public class TranslateXAnimationAdapter
  extends SingleAnimationAdapter
{
  public TranslateXAnimationAdapter(BaseAdapter adapter)
  {
    super(adapter);
  }
  
  @Override
  protected com.nineoldandroids.animation.Animator createAnimator(ViewGroup parent, View view)
  {
    // Moves translationX from the parent's current width down to 0: with a parent 1080 pixels
    // wide, the view starts 1080 pixels to the right and ends at its laid-out position.
    return ObjectAnimator.ofFloat(view, "translationX", new float[] { parent.getWidth(), 0.0F });
  }
}
