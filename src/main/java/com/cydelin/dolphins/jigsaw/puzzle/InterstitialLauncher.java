/*
 * Callback for a ready interstitial bitmap; it starts the interstitial activity from the
 * latest-apps activity when the parser's static interstitialBitmap is set.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.content.Intent;

import com.cydelin.dolphins.jigsaw.puzzle.latestApps.InterstitialReadyListener;
import com.cydelin.dolphins.jigsaw.puzzle.latestApps.IntertitialActivity;
import com.cydelin.dolphins.jigsaw.puzzle.latestApps.LatestAppsXmlParser;

class InterstitialLauncher implements InterstitialReadyListener
{
	final LatestAppsActivity activity;
	
	InterstitialLauncher(LatestAppsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onBitmapReady() 
	{
		// If the callback fires while no bitmap is stored, nothing is opened.
		if(LatestAppsXmlParser.interstitialBitmap != null)
		{
			Intent interstitialIntent = new Intent(this.activity, IntertitialActivity.class);
			this.activity.startActivity(interstitialIntent);	
		}
	}

}
