package com.cydelin.dolphins.jigsaw.puzzle;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class AsyncDrawable extends BitmapDrawable 
{
	private WeakReference taskRef;

	/**
	 * The drawable holds its load task weakly, so the task may be collected.
	 */
	public AsyncDrawable(Resources res, Bitmap bitmap, ImageLoadTask task)
	{
		super(res, bitmap);
		taskRef = new WeakReference(task);
	}

    /**
     * Returns null once the referenced task has been garbage collected.
     */
    public ImageLoadTask getLoadTask()
    {
        return (ImageLoadTask) taskRef.get();
    }
}
