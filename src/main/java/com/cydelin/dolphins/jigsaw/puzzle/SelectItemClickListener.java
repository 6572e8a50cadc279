/*
 * Click handler that applies the application's tiled background to the activity's root layout, and
 * skips it while rootLayout is null.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.view.View;

class SelectItemClickListener implements View.OnClickListener
{
	final MainActivity activity;
	
	SelectItemClickListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) 
	{
		if(this.activity.rootLayout != null)
		{
			((UIApplication)activity.getApplicationContext()).setTiledBackground(this.activity.rootLayout, true);
		}
	}

}
