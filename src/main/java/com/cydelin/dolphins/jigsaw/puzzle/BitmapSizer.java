/*
 * LRU cache of bitmaps keyed by string, where each entry's weight is computed from its bitmap so
 * maxSize caps the summed weights.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

class BitmapSizer extends LruCache<String, Bitmap>
{
	final PuzzleGridAdapter adapter;
    
    BitmapSizer(PuzzleGridAdapter adapter, int maxSize)
    {
        super(maxSize);
        this.adapter = adapter;
    }
    
    @Override
    protected int sizeOf(String key, Bitmap bitmap)
    {
        // Before API 12 the weight is row bytes times height divided by 1024, e.g. 4000 row bytes
        // by 100 rows gives 390; from API 12 it is getByteCount.
        return Build.VERSION.SDK_INT < 12 ? bitmap.getRowBytes() * bitmap.getHeight() / 1024 : bitmap.getByteCount();
    }
}
