package com.a.a;

import android.animation.Animator;

/**
 * Stand-in for the animation library's animator. It wraps an android.animation.Animator.
 */
public class a {

    final Animator animator;

    a(Animator animator) {
        this.animator = animator;
    }

    /**
     * Adapts a listener of this library to android's listener.
     */
    public static Animator.AnimatorListener listener(final b l) {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                l.a(new a(animation));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                l.b(new a(animation));
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                l.c(new a(animation));
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                l.d(new a(animation));
            }
        };
    }
}
