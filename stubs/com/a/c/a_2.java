package com.a.c;

import android.view.View;

/**
 * Stand-in for the animation library's view property helper. It hands on to View.setAlpha.
 */
public class a_2 {

    public static void a(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
