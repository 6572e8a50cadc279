/*
 * Receives the asset check's result and, when the packs' pictures are present, asks the paused
 * screen's AdManager for an interstitial, which shows only if loaded and the screen is not paused.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import com.cydelin.dolphins.jigsaw.puzzle.bitmap.AssetCheckCallback;

class PausedGameAdCallback implements AssetCheckCallback
{
	final PausedPuzzleGameActivity activity;

	PausedGameAdCallback(PausedPuzzleGameActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResult(Boolean hasAssets)
	{
		// The interstitial is asked for only when the assets are present.
		if(hasAssets)
		{
			this.activity.adManager.showInterstitial();
		}
	}
}
