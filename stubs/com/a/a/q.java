package com.a.a;

import android.animation.ObjectAnimator;

/**
 * Stand-in for the animation library's property animator. It hands on to
 * android.animation.ObjectAnimator.
 */
public class q extends a {

    q(ObjectAnimator animator) {
        super(animator);
    }

    public static q a(Object target, String property, float... values) {
        return new q(ObjectAnimator.ofFloat(target, property, values));
    }

    /** Sets the duration in ms. */
    public q b(long ms) {
        animator.setDuration(ms);
        return this;
    }
}
