package com.a.c;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import com.a.a.a;
import com.a.a.b;

/**
 * Stand-in for the animation library's view animator. It hands on to View.animate().
 */
public class c {

    private final ViewPropertyAnimator animator;

    private c(ViewPropertyAnimator animator) {
        this.animator = animator;
    }

    public static c a(View view) {
        return new c(view.animate());
    }

    public c a(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
        return this;
    }

    /** Sets the duration in ms. */
    public c a(long ms) {
        animator.setDuration(ms);
        return this;
    }

    /** Animates translationY. */
    public c a(float value) {
        animator.translationY(value);
        return this;
    }

    /** Animates rotation. */
    public c b(float value) {
        animator.rotation(value);
        return this;
    }

    /** Animates alpha. */
    public c c(float alpha) {
        animator.alpha(alpha);
        return this;
    }

    public c a(b listener) {
        animator.setListener(a.listener(listener));
        return this;
    }
}
