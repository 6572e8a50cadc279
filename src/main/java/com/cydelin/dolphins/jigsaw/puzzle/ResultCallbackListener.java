/*
 * Asset check callback that, when assets are present, marks the activity stopped and shows the
 * rate dialog.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import com.cydelin.dolphins.jigsaw.puzzle.bitmap.AssetCheckCallback;

class ResultCallbackListener implements AssetCheckCallback
{
	final MainActivity activity;
	
	ResultCallbackListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onResult(Boolean hasAssets)
	{
		// A false result does nothing.
		if(hasAssets)
		{
			this.activity.stopped = true;
			this.activity.showRateDialog();
		}
	}

}
