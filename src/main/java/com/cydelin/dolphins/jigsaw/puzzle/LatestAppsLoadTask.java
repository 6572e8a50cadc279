/*
 * Background load for the latest-apps screen, sharing its state through fields on the activity.
 * doInBackground loads the first two category packs and fetches the app list through a new
 * LatestAppsXmlParser, returning 1, or -1 with errorMessage set. On success onPostExecute may
 * start loading a Facebook interstitial, builds the apps grid adapter and its click handler,
 * cross-fades the play buttons and starts a PrefetchThread. On failure it runs the same cross-fade
 * with the fallback listener and logs the error.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.os.AsyncTask;
import android.util.Log;

import com.cydelin.dolphins.jigsaw.puzzle.animation.adapter.NoAnimationAdapter;
import com.cydelin.dolphins.jigsaw.puzzle.latestApps.LatestAppsAdapter;
import com.cydelin.dolphins.jigsaw.puzzle.latestApps.LatestAppsXmlParser;
import com.cydelin.mountains.jigsaw.puzzle.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.IOException;
import java.net.MalformedURLException;

class LatestAppsLoadTask extends AsyncTask<Integer, Void, Integer>
{
	/**
	 * Value returned by loadLatestApps, separate from the 1 or -1 that doInBackground returns;
	 * onPostExecute tests it before prefetching.
	 */
	Integer result;
	final LatestAppsActivity activity;
	
	LatestAppsLoadTask(LatestAppsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	protected Integer doInBackground(Integer... params) 
	{
		// Both packs load here, off the UI thread, so categoryPacks must hold at least two
		// entries.
		UIApplication.categoryPacks.get(0).load();
		UIApplication.categoryPacks.get(1).load();
        
		// loaded is cleared before the parser is built; OpenMainOnClickListener opens MainActivity
		// only while loaded is false.
		this.activity.loaded = false;
		this.activity.appsLoader = new LatestAppsXmlParser(this.activity.getApplicationContext(), this.activity.appsListener);
		
		try
		{
			// Any exception from loadLatestApps yields -1; a normal return yields 1 whatever value
			// loadLatestApps gave.
			result = this.activity.appsLoader.loadLatestApps(this.activity.getApplicationContext());
		}
		
		catch(Exception e)
		{
			// Stores the exception message, or a class name when the message is null. This means
			// errorMessage is set whenever -1 is returned, and onPostExecute logs it.
			if(e.getMessage() != null)
			{
				this.activity.errorMessage = e.getMessage();
			}
			else
			{
				if(e instanceof NullPointerException)
				{
					this.activity.errorMessage = "NullPointerException";
				}
				
				else if(e instanceof IOException)
				{
					this.activity.errorMessage = "IOException";	
				}
				
				else if(e instanceof MalformedURLException)
				{
					this.activity.errorMessage = "MalformedURLException";
				}
				
				else
				{
					this.activity.errorMessage = "Exception";
				}
			}
			
			return -1;
			
		}
		
		return 1;
	}
	
	@Override
	protected void onPostExecute(Integer result)
	{
		if(result == 1)
		{
			// The interstitial is prepared only when onExitInterstitial equals "yes", ignoring
			// case. The static ad object is created once and reused, and loadAd is skipped when an
			// ad is already loaded.
			if(this.activity.appsLoader != null && this.activity.appsLoader.onExitInterstitial != null && this.activity.appsLoader.onExitInterstitial.equalsIgnoreCase("yes"))
			{
				if(LatestAppsActivity.facebookInterstitialA == null)
				{
					LatestAppsActivity.facebookInterstitialA = new com.facebook.ads.InterstitialAd(this.activity, this.activity.getString(R.string.fbInterstitial));
				}
				
				if(!LatestAppsActivity.facebookInterstitialA.isAdLoaded())
				{
					LatestAppsActivity.facebookInterstitialA.loadAd();
				}	
			}
			
			if(this.activity.appsLoader != null && this.activity.appsLoader.titleMaps != null)
			{
				try
				{
					// The adapter gets the parser's titles, icon links and market links, and
					// NoAnimationAdapter is bound to the grid before it becomes the grid's
					// adapter.
					this.activity.appsAdapter = new LatestAppsAdapter(this.activity.getApplicationContext(), this.activity.appsLoader.titleMaps, this.activity.appsLoader.iconLinks, this.activity.appsLoader.marketLinks);
					NoAnimationAdapter animationAdapter = new NoAnimationAdapter(this.activity.appsAdapter);
					animationAdapter.setAbsListView(this.activity.appsGrid);
					this.activity.appsGrid.setAdapter(animationAdapter);
					
					// Item clicks are wired only when marketLinks is non-null and iconLinks has at
					// least one entry.
					if(this.activity.appsGrid != null && this.activity.appsLoader != null && this.activity.appsLoader.marketLinks != null && this.activity.appsLoader.iconLinks.size() > 0)
					{
						this.activity.appsGrid.setOnItemClickListener(new OpenUrlItemClickListener(LatestAppsLoadTask.this));		
					}
				}
				
				catch(Exception e)
				{
					// Same message fallback as in doInBackground, but here the error is logged and
					// the cross-fade below still runs.
					if(e.getMessage() != null)
					{
						this.activity.errorMessage = e.getMessage();
					}
					else
					{
						if(e instanceof NullPointerException)
						{
							this.activity.errorMessage = "NullPointerException";
						}
						
						else if(e instanceof IOException)
						{
							this.activity.errorMessage = "IOException";	
						}
						
						else if(e instanceof MalformedURLException)
						{
							this.activity.errorMessage = "MalformedURLException";
						}
						
						else
						{
							this.activity.errorMessage = "Exception";
						}
					}
					Log.e("PUZZLE_LOGic", this.activity.errorMessage);
				}
			}
			
			else
			{
				Log.e("PUZZLE_LOGic", "Titles list null");
			}

			// The play button fades from alpha 0 to 1 while the placeholder fades from 1 to 0,
			// both over 1000 ms, played together by the set.
			ObjectAnimator exitBlack = ObjectAnimator.ofFloat(this.activity.playButton, "alpha", new float[] { 0.0f, 1.0f }).setDuration(1000);
			ObjectAnimator exitPurple = ObjectAnimator.ofFloat(this.activity.playNoButton, "alpha", new float[] { 1.0f, 0.0f }).setDuration(1000);
			AnimatorSet set = new AnimatorSet();
			set.play(exitBlack).with(exitPurple);
			set.start();
			set.addListener(new TransitionEndListener(LatestAppsLoadTask.this));
			
			// Tests the loadLatestApps value kept in the field, not the parameter, so prefetching
			// depends on what the parser returned.
			if(this.result == 1)
			{
				new PrefetchThread(LatestAppsLoadTask.this).start();
			}
		}
		
		else
		{
			// The failure path runs the same cross-fade but ends in FallbackTransitionEndListener,
			// whose click handler does not check loaded.
			ObjectAnimator exitBlack = ObjectAnimator.ofFloat(this.activity.playButton, "alpha", new float[] { 0.0f, 1.0f }).setDuration(1000);
			ObjectAnimator exitPurple = ObjectAnimator.ofFloat(this.activity.playNoButton, "alpha", new float[] { 1.0f, 0.0f }).setDuration(1000);
			AnimatorSet set = new AnimatorSet();
			set.play(exitBlack).with(exitPurple);
			set.start();
			set.addListener(new FallbackTransitionEndListener(LatestAppsLoadTask.this));
			Log.e("PUZZLE_LOGic", this.activity.errorMessage);
		}
	}
}
