/*
 * Background task that produces one grid thumbnail. It looks the key up in the adapter's cache,
 * and on a miss scales the asset at index from the adapter's folder and caches it under that key.
 * On the UI thread it sets the bitmap on the ImageView if both still exist.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.cydelin.dolphins.jigsaw.puzzle.bitmap.BitmapScaler;

import java.io.File;
import java.lang.ref.WeakReference;

class ImageLoadTask extends AsyncTask<String, Void, Bitmap> 
{
	// Reference to the view
	private final WeakReference imageViewRef;
	/**
	 * Position in adapter.assetFiles of the file to decode; the cache key comes in separately as
	 * params[0].
	 */
	int index = 0;
    public String key = "";
	final PuzzleGridAdapter adapter;
	
	public ImageLoadTask(PuzzleGridAdapter adapter, ImageView imageView, int index)
	{
        this.adapter = adapter;
		// Use a WeakReference to allow the ImageView to be garbage collected
		imageViewRef = new WeakReference(imageView);
		this.index = index;
	}
	
	@Override
		protected Bitmap doInBackground(String... params)
		{
            this.key = params[0];
        	Bitmap bitmap = adapter.getBitmapFromCache(String.valueOf(params[0]));
        	
        	if(bitmap == null)
        	{
        		try 
        		{
        			// Both bounds are 326/676 of the screen width, e.g. width 1080 gives
        			// 1080*326/676 = 520.
        			bitmap = BitmapScaler.loadScaledBitmap(adapter.context, adapter.folderInfo.assetFolder + File.separatorChar + adapter.assetFiles[this.index], (UIApplication.screenWidth * 326) / 676, (UIApplication.screenWidth * 326) / 676);
        		} 
        		
        		catch (Exception e) 
        		{
        			e.printStackTrace();
        			// The same load is tried once more after an exception; if it throws again, the
        			// exception leaves doInBackground.
        			bitmap = BitmapScaler.loadScaledBitmap(adapter.context, adapter.folderInfo.assetFolder + File.separatorChar + adapter.assetFiles[this.index], (UIApplication.screenWidth * 326) / 676, (UIApplication.screenWidth * 326) / 676);
        		}
        		
        		adapter.addBitmapToCache(String.valueOf(params[0]), bitmap);
        	}
        	return bitmap;
		}
		
		// Once complete, see if ImageView is still around and set bitmap.
		@Override
		protected void onPostExecute(Bitmap bitmap) 
		{
			// A null bitmap leaves whatever image the view already shows.
			if (imageViewRef != null && bitmap != null) 
			{
				ImageView imageView = (ImageView) imageViewRef.get();
				if (imageView != null) 
				{
					imageView.setImageBitmap(bitmap);
				}
			}
		}
}
