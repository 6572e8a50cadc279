package com.b.a.b.c;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * Stand-in for the image loading library's fade-in displayer. It hands on to
 * FadeInBitmapDisplayer.
 */
public class b {

    public static void a(ImageView view, int ms) {
        FadeInBitmapDisplayer.animate(view, ms);
    }
}
