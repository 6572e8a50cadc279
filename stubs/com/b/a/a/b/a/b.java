package com.b.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

/**
 * Stand-in for the image loading library's memory cache of a byte size. It hands on to
 * LruMemoryCache.
 */
public class b extends LruMemoryCache {

    public b(int maxSizeBytes) {
        super(maxSizeBytes);
    }
}
