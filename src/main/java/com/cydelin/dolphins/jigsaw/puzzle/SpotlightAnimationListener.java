package com.cydelin.dolphins.jigsaw.puzzle;

import android.view.View;

import com.a.a.a;
import com.a.a.b;
import com.cydelin.mountains.jigsaw.puzzle.R;

class SpotlightAnimationListener implements b {

    final SpotlightRunnable owner;

    SpotlightAnimationListener(SpotlightRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void a(a animation) {

    }

    @Override
    public void b(a animation) {
        // Once this callback runs, the content is shown, the spotlight is removed and sharing is
        // reset to false.
        owner.activity.findViewById(R.id.content).setVisibility(View.VISIBLE);
        owner.activity.findViewById(R.id.spotlight).setVisibility(View.GONE);
        owner.activity.sharing = false;
    }


    @Override
    public void c(a animation) {

    }


    @Override
    public void d(a animation) {

    }
}
