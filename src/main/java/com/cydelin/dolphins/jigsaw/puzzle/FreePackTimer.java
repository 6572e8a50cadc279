/*
 * Drives a tile animation from the main looper. launch() posts this runnable after PERIOD_MILLIS,
 * and each run() loads the pack's next picture, starts one fade and posts itself again until
 * cancel() removes it. pictureIndex and secondShown persist between runs and decide which image
 * gets the new picture and which fade plays. The fade animations are kept on MainActivity, so the
 * free and video timers share them.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.cydelin.dolphins.jigsaw.puzzle.bitmap.BitmapLoader;
import com.cydelin.dolphins.jigsaw.puzzle.bitmap.ScaleMode;
import com.cydelin.dolphins.jigsaw.puzzle.modelview.CategoryPack;

import java.io.File;

/**
 * While the home screen shows, cross-fades the first pack's tile to its next picture every few
 * seconds. The second image lies over the first: it fades in with a new picture, then fades out
 * to show the first one with the picture after that. launch() may follow cancel() any number of
 * times.
 */
class FreePackTimer implements Runnable
{
	/**
	 * The delay in milliseconds before the first run and between runs.
	 */
	static final long PERIOD_MILLIS = 4000;

	final Context context;
	final MainActivity activity;
	final int packIndex;
	final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Advanced before each load, so the first picture shown after construction is index 1; it
	 * wraps modulo the pack's picture count.
	 */
	int pictureIndex = 0;
	boolean secondShown = false;

	FreePackTimer(Context context, MainActivity activity)
	{
		this(context, activity, 0);
	}

	FreePackTimer(Context context, MainActivity activity, int packIndex)
	{
		this.context = context;
		this.activity = activity;
		this.packIndex = packIndex;
		// Whichever timer is built first creates the animations; fillAfter keeps the second image
		// at its end alpha, hidden or shown, between runs.
		if(activity.fadeInAnimation == null)
		{
			activity.fadeInAnimation = new AlphaAnimation(0f, 1f);
			activity.fadeInAnimation.setDuration(1000);
			activity.fadeInAnimation.setFillAfter(true);
			activity.fadeOutAnimation = new AlphaAnimation(1f, 0f);
			activity.fadeOutAnimation.setDuration(1000);
			activity.fadeOutAnimation.setFillAfter(true);
		}
	}

	void launch()
	{
		// Removing first means repeated launch calls still leave a single pending run.
		handler.removeCallbacks(this);
		handler.postDelayed(this, PERIOD_MILLIS);
	}

	void cancel()
	{
		handler.removeCallbacks(this);
	}

	@Override
	public void run()
	{
		// Reads pack.pictures, so the pack must have been loaded before the first run.
		CategoryPack pack = UIApplication.categoryPacks.get(packIndex);
		ImageView firstImage = packIndex == 0 ? activity.freePackImage1 : activity.videoPackImage1;
		ImageView secondImage = packIndex == 0 ? activity.freePackImage2 : activity.videoPackImage2;
		pictureIndex = (pictureIndex + 1) % pack.pictures.length;
		// The tile is 312/720 of the screen width: on a 1080 px screen, 1080 * 312 / 720 = 468 px
		// square.
		int size = (UIApplication.screenWidth * 312) / 720;
		Bitmap picture = BitmapLoader.loadAssetBitmap(context, pack.assetFolder + File.separator + pack.pictures[pictureIndex], size, size, ScaleMode.FIT);
		// Run one, with secondShown false, puts the picture in the second image and fades it in;
		// run two gives the hidden first image the next picture and fades the second out to reveal
		// it.
		if(secondShown)
		{
			firstImage.setImageBitmap(picture);
			secondImage.startAnimation(activity.fadeOutAnimation);
		}
		else
		{
			secondImage.setImageBitmap(picture);
			secondImage.startAnimation(activity.fadeInAnimation);
		}
		secondShown = !secondShown;
		handler.postDelayed(this, PERIOD_MILLIS);
	}
}
