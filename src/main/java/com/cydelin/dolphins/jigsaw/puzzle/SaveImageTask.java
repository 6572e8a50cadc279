/*
 * Background task that saves the current puzzle's picture as a JPEG in a subfolder, named from
 * resources, of the public Pictures folder, then asks the media scanner to index it. The outcome
 * travels in one SaveResult owned by the task. doInBackground sets its success flag and message,
 * and onPostExecute shows that message on success or a fixed error otherwise. The decoded picture
 * is kept in the activity's coverBitmap.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.cydelin.dolphins.jigsaw.puzzle.bitmap.BitmapLoader;
import com.cydelin.dolphins.jigsaw.puzzle.bitmap.ScaleMode;
import com.cydelin.mountains.jigsaw.puzzle.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SaveImageTask extends AsyncTask<String, Void, SaveResult>
{
    /**
     * Starts as a failure with an empty message, and each catch below sets success back to false.
     */
    public SaveResult result;
	final PuzzleSolvedActivity activity;
	
	public SaveImageTask(PuzzleSolvedActivity activity)
	{
		this.result = new SaveResult(activity, false, "");
		this.activity = activity;
	}
	
	@Override
	protected SaveResult doInBackground(String... params) 
	{
		// coverBitmap is cleared first, so it stays null if the load below throws.
		activity.coverBitmap = null;
		try
		{
			// mkdirs returns false when the folder exists or cannot be made; that result is
			// ignored, and a missing folder surfaces as FileNotFoundException when the file is
			// opened.
			Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
			
			String fullDirectoryPath = 
					Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + activity.getString(R.string.save_folder);
			
			File saveDirectory = new File(fullDirectoryPath);
			saveDirectory.mkdirs();
			
			String fileName = this.activity.getPuzzleFileName();
			File outputFile = new File(saveDirectory, fileName);
			// Passing the screen width twice makes the bound a square, one screen width on each
			// side. The picture is loaded before the file is opened, so a failed load writes none.
			activity.coverBitmap = BitmapLoader.loadAssetBitmap(activity.getApplicationContext(), UIApplication.currentPuzzle.assetPath, UIApplication.screenWidth, UIApplication.screenWidth, ScaleMode.FIT);
			OutputStream out = new FileOutputStream(outputFile);
			// Quality 100 is the highest JPEG setting.
			activity.coverBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);	
			out.flush();
			out.close();
			result.message = activity.getString(R.string.successfully_saved_prefix) + " " + fileName + " " + activity.getString(R.string.successfully_saved_sufix);
			result.success = true;		
			
			// The scan is requested after the file is written and the result marked successful;
			// MediaScanListener ignores the completion.
			MediaScannerConnection.scanFile(this.activity.getApplicationContext(), new String[]{ outputFile.toString() }, null, new MediaScanListener(this));
		}
		
		catch(FileNotFoundException fnfe)
		{
			// All three catches do the same: mark failure and keep the exception message, which
			// may be null and which onPostExecute does not show.
			result.success = false;
			this.result.message = fnfe.getMessage();
			fnfe.printStackTrace();
		}
		
		catch(IOException ioe)
		{
			result.success = false;
			this.result.message = ioe.getMessage();
			ioe.printStackTrace();
		}
		
		catch(Exception e)
		{
			result.success = false;
			this.result.message = e.getMessage();
			e.printStackTrace();
		}
		
		return this.result;
		
		
	}
	@Override
	protected void onPostExecute(SaveResult result)
	{
		// On failure a fixed resource string is shown instead of result.message.
		if(result.success)
		{
			Toast.makeText(this.activity, result.message, Toast.LENGTH_SHORT).show();
		}
		
		else
		{
			Toast.makeText(this.activity, this.activity.getString(R.string.save_image_error), Toast.LENGTH_SHORT).show();
		}
	}

}
