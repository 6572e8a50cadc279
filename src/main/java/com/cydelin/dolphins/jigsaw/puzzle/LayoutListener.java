/*
 * One-shot global layout listener that, once the latest-apps layout is measured, gives both play
 * buttons the same square size and position and then unregisters itself.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.cydelin.mountains.jigsaw.puzzle.R;

@SuppressWarnings("deprecation")
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener 
{
	final LatestAppsActivity activity;
	
	LayoutListener(LatestAppsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override 
	public void onGlobalLayout() 
	{
		int relativeWidth;
		// Below a screenHeight of 800 the side is a third of the screen width, otherwise two
		// fifths, e.g. width 720 gives 240 or 288.
		if(UIApplication.screenHeight < 800)
		{
			relativeWidth = (UIApplication.screenWidth * 2) / 6;
		}
		else
		{
			relativeWidth = (UIApplication.screenWidth * 2) / 5;
		}

		// Both buttons share one params object, centred under the title with a 5 dp top margin, so
		// they sit on top of each other for the cross-fade.
		RelativeLayout.LayoutParams playButtonParams = new RelativeLayout.LayoutParams(relativeWidth, relativeWidth);
		playButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		playButtonParams.addRule(RelativeLayout.BELOW, R.id.txtAppTitle);
		playButtonParams.topMargin = UIApplication.dpToPx(5.0F, this.activity.getApplicationContext());
		this.activity.playButton.setLayoutParams(playButtonParams);
		this.activity.playNoButton.setLayoutParams(playButtonParams);

		ViewTreeObserver obs = this.activity.playButton.getViewTreeObserver();
		// Unregistering keeps the resize from running on every later layout pass;
		// removeOnGlobalLayoutListener exists from API 16, older versions use the deprecated name.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			obs.removeOnGlobalLayoutListener(this);
		} 
		else 
		{
			obs.removeGlobalOnLayoutListener(this);
		}
	}
}
