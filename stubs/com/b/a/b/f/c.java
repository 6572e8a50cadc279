package com.b.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Stand-in for the image loading library's base loading listener. It hands on to
 * SimpleImageLoadingListener.
 */
public class c extends SimpleImageLoadingListener implements a {

    @Override
    public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
        a(uri, view, bitmap);
    }

    /** Called once an image has loaded. */
    public void a(String uri, View view, Bitmap bitmap) {
    }
}
