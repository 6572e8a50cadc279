/*
 * Click handler that plays a sound and opens PuzzlesByCategory with selectedCategoryIndex 0.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.content.Intent;
import android.view.View;

class OpenFirstCategoryClickListener implements View.OnClickListener 
{
	final MainActivity activity;
	
	OpenFirstCategoryClickListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) 
	{
		// resumedOnce is set before launching, so further taps do nothing while it stays true and
		// the screen opens once.
		if(!this.activity.resumedOnce)
		{
			this.activity.resumedOnce = true;
			((UIApplication) this.activity.getApplicationContext()).playSound(113);
			this.activity.launchIntent = new Intent(this.activity, PuzzlesByCategory.class);
			this.activity.launchIntent.putExtra("selectedCategoryIndex", 0);
			this.activity.startActivity(this.activity.launchIntent);
		}
	}

}
