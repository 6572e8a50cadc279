package com.cydelin.dolphins.jigsaw.puzzle;

import com.a.a.a;
import com.a.a.b;
import com.a.a.d;
import com.a.a.q;
import com.cydelin.dolphins.jigsaw.puzzle.modelview.SpotlightView;

/**
 * Moves the spotlight's hole from startMoveX across the time and moves texts to startTimeX, then
 * opens it to radius. SpotlightAnimationListener ends it.
 */
class SpotlightRunnable implements Runnable, b {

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
        d move = new d();
        move.a(q.a(view, "maskX", new float[] { startMoveX, startTimeX }).b(1500));
        move.a();
        move.a(this);
    }

    @Override
    public void a(a animation) {
    }

    /**
     * The move has ended: the hole opens.
     */
    @Override
    public void b(a animation) {
        d open = new d();
        open.a(q.a(view, "maskScale", new float[] { 1f, radius / (SpotlightView.secondBitmap.getWidth() / 2f) }).b(1000));
        open.a();
        open.a(new SpotlightAnimationListener(this));
    }

    @Override
    public void c(a animation) {
    }

    @Override
    public void d(a animation) {
    }
}
