package com.b.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Stand-in for the image loading library's display options builder. It hands on to
 * DisplayImageOptions.Builder.
 */
public class f_2 {

    private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

    public f_2() {
    }

    /** Image shown while loading. */
    public f_2 a(int resId) {
        builder.showImageOnLoading(resId);
        return this;
    }

    /** Image shown for an empty URI. */
    public f_2 b(int resId) {
        builder.showImageForEmptyUri(resId);
        return this;
    }

    /** Image shown when loading fails. */
    public f_2 c(int resId) {
        builder.showImageOnFail(resId);
        return this;
    }

    public f_2 a(boolean cacheInMemory) {
        builder.cacheInMemory(cacheInMemory);
        return this;
    }

    public f_2 b(boolean cacheOnDisk) {
        builder.cacheOnDisk(cacheOnDisk);
        return this;
    }

    public d_2 a() {
        return new d_2(builder.build());
    }
}
