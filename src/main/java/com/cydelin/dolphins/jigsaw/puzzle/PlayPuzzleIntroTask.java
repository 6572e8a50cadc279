package com.cydelin.dolphins.jigsaw.puzzle;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.a.a.a;
import com.a.a.b;
import com.a.c.c;

import java.util.TimerTask;

class PlayPuzzleIntroTask extends TimerTask implements b {

    final PlayPuzzleActivity activity;

    PlayPuzzleIntroTask(PlayPuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // Both animations share the same 1000 ms duration and interpolator. Only the text
        // animation reports back to this listener.
        c.a(activity.loadingText)
                .a(new AccelerateInterpolator())
                .a(1000L)
                .b(720.0F)
                .a(100.0F)
                .a(this);

        c.a(activity.loadingLayout)
                .a(new AccelerateInterpolator())
                .a(1000L)
                .c(0.0F);

        activity.runOnUiThread(new PlayPuzzleIntroRunnable(this));
    }

    @Override
    public void a(a animation) {

    }

    @Override
    public void b(a animation) {
        // Views are null-checked before hiding. PlayPuzzleHideTimer repeats the same hiding 500 ms
        // later.
        if (activity.loadingText != null) activity.loadingText.setVisibility(View.GONE);
        if (activity.loadingLayout != null) {
            com.a.c.a_2.a(activity.loadingLayout, 0);
            activity.loadingLayout.setVisibility(View.GONE);
        }
        new PlayPuzzleHideTimer(this, 500, 100).start();
    }


    @Override
    public void c(a animation) {

    }


    @Override
    public void d(a animation) {

    }
}
