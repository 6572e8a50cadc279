package com.a.a;

import android.animation.Animator;
import android.animation.AnimatorSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the animation library's animator set. It hands on to android.animation.AnimatorSet.
 */
public class d extends a {

    private final List<Animator> together = new ArrayList<Animator>();

    public d() {
        super(new AnimatorSet());
    }

    /** Adds an animator to those played together. */
    public d a(a next) {
        together.add(next.animator);
        return this;
    }

    /** Starts all added animators together. */
    public void a() {
        ((AnimatorSet) animator).playTogether(together);
        animator.start();
    }

    public void a(b listener) {
        animator.addListener(a.listener(listener));
    }
}
