/*
 * Once run, animates the view's maskX from startMoveX to startTimeX over 1.5 s and listens to that
 * animation itself. When it ends, it animates maskScale from 1 to the scale at which the hole
 * bitmap's half-width equals radius, over 1 s, and hands that animation's end to
 * SpotlightAnimationListener. SpotlightView.holeBitmap must be loaded before the move ends.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import com.cydelin.dolphins.jigsaw.puzzle.modelview.SpotlightView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Moves the spotlight's hole from startMoveX across the time and moves texts to startTimeX, then
 * opens it to radius. SpotlightAnimationListener ends it.
 */
class SpotlightRunnable implements Runnable, Animator.AnimatorListener {

    final PuzzleSolvedActivity activity;
    final SpotlightView view;
    final float startMoveX;
    final float startTimeX;
    final float radius;

    SpotlightRunnable(PuzzleSolvedActivity activity, SpotlightView view, float startMoveX, float startTimeX, float radius) {
        this.activity = activity;
        this.view = view;
        this.startMoveX = startMoveX;
        this.startTimeX = startTimeX;
        this.radius = radius;
    }

    @Override
    public void run() {
        AnimatorSet move = new AnimatorSet();
        // ObjectAnimator finds the property by name, so "maskX" and "maskScale" must match setters
        // on SpotlightView.
        move.play(ObjectAnimator.ofFloat(view, "maskX", new float[] { startMoveX, startTimeX }).setDuration(1500));
        move.start();
        move.addListener(this);
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    /**
     * The move has ended: the hole opens.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        AnimatorSet open = new AnimatorSet();
        // The end scale is radius over the hole's half-width: a 200 px hole bitmap and radius 300
        // give 300 / 100 = 3.
        open.play(ObjectAnimator.ofFloat(view, "maskScale", new float[] { 1f, radius / (SpotlightView.holeBitmap.getWidth() / 2f) }).setDuration(1000));
        open.start();
        open.addListener(new SpotlightAnimationListener(this));
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
