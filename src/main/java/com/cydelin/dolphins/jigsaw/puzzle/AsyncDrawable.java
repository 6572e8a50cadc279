package com.cydelin.dolphins.jigsaw.puzzle;

import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class AsyncDrawable extends BitmapDrawable 
{
	private WeakReference taskRef;

    /**
     * Returns null once the referenced task has been garbage collected.
     */
    public ImageLoadTask getLoadTask()
    {
        return (ImageLoadTask) taskRef.get();
    }
}
