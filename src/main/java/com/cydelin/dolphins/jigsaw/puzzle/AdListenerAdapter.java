/*
 * Ad listener whose load-success and load-failure callbacks both do nothing.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

class AdListenerAdapter extends com.google.android.gms.ads.AdListener
{
	@Override 
	public void onAdLoaded() 
	{
	}

	@Override 
	public void onAdFailedToLoad(int code)
	{
	}

}
