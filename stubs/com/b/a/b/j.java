package com.b.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Stand-in for the image loading library's configuration builder. It hands on to
 * ImageLoaderConfiguration.Builder.
 */
public class j {

    private final ImageLoaderConfiguration.Builder builder;

    public j(Context context) {
        builder = new ImageLoaderConfiguration.Builder(context);
    }

    public j a(com.b.a.a.b.a.b memoryCache) {
        builder.memoryCache(memoryCache);
        return this;
    }

    /** Keeps one size of each image in memory. */
    public j a() {
        builder.denyCacheImageMultipleSizesInMemory();
        return this;
    }

    /** Sets the number of loading threads. */
    public j a(int n) {
        builder.threadPoolSize(n);
        return this;
    }

    public h b() {
        return new h(builder.build());
    }
}
