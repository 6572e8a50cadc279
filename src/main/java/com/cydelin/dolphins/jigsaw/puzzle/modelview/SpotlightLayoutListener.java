package com.cydelin.dolphins.jigsaw.puzzle.modelview;

import android.os.Build;
import android.view.ViewTreeObserver;

/**
 * One-shot listener. On the first layout it sizes the view, sets the mask scale, notifies the
 * ready listener, and then unregisters itself.
 */
class SpotlightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SpotlightView view;

    SpotlightLayoutListener(SpotlightView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        view.updateLayout();
        view.setMaskScale(1.0f);

        if (view.readyListener != null) {
            view.readyListener.onReady(view);
        }

        // removeOnGlobalLayoutListener exists from API 16. Older versions only offer
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= 16) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
