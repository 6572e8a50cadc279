package com.b.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Stand-in for the image loading library's loader. It hands on to Universal Image Loader's
 * ImageLoader.
 */
public class g_2 {

    private static final g_2 instance = new g_2(ImageLoader.getInstance());

    private final ImageLoader loader;

    private g_2(ImageLoader loader) {
        this.loader = loader;
    }

    public static g_2 a() {
        return instance;
    }

    public void a(h config) {
        loader.init(config.configuration);
    }

    public void a(String uri, ImageView view, d_2 options) {
        loader.displayImage(uri, view, options.options);
    }

    public void a(String uri, ImageView view, d_2 options, com.b.a.b.f.a listener) {
        loader.displayImage(uri, view, options.options, listener);
    }
}
