/*
 * Completion callback for the media scan of a saved puzzle image; it holds the SaveImageTask but
 * does nothing when the scan finishes.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener
{
	final SaveImageTask saveTask;
    
    MediaScanListener(SaveImageTask saveTask)
    {
        this.saveTask = saveTask;
    }
    
	@Override
	public void onScanCompleted(String path, Uri uri)
	{
	}
}
