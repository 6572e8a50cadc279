/*
 * Listens to the spotlight animation for its owning SpotlightRunnable. When the animation ends, it
 * shows the content view, sets the spotlight view to GONE and clears the activity's sharing flag;
 * start, cancel and repeat are ignored.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.view.View;

import com.cydelin.mountains.jigsaw.puzzle.R;
import com.nineoldandroids.animation.Animator;

class SpotlightAnimationListener implements Animator.AnimatorListener {

    final SpotlightRunnable owner;

    SpotlightAnimationListener(SpotlightRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.activity.findViewById(R.id.content).setVisibility(View.VISIBLE);
        owner.activity.findViewById(R.id.spotlight).setVisibility(View.GONE);
        owner.activity.sharing = false;
    }


    @Override
    public void onAnimationCancel(Animator animation) {

    }


    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
