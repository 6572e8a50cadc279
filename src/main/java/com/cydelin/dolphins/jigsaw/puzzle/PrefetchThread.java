/*
 * Thread started after a successful load that downloads the interstitial file from the parser's
 * static latest-app URL; any exception is logged and dropped.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.util.Log;

import com.cydelin.dolphins.jigsaw.puzzle.latestApps.LatestAppsXmlParser;

class PrefetchThread extends Thread
{
	final LatestAppsLoadTask task;
	
	PrefetchThread(LatestAppsLoadTask task)
    {
        this.task = task;
    }
    
	@Override
	public void run()
	{
		try
		{
			LatestAppsXmlParser.downloadFile(this.task.activity.getApplicationContext(), LatestAppsXmlParser.latestAppXmlUrl, LatestAppsXmlParser.interstitialFile);				
		}
		catch(Exception e)
		{
			Log.e("PUZZLE_LOGic", e.toString());
		}
	}
}
