/*
 * Sound toggle that flips the application's soundOn flag, then updates the activity's sound icon
 * and plays sound 121, both after the flag has changed.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.view.View;

class ToggleOptionClickListener implements View.OnClickListener 
{
	final MainActivity activity;
	
	ToggleOptionClickListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) 
	{
		((UIApplication)activity.getApplicationContext()).soundOn = !((UIApplication)activity.getApplicationContext()).soundOn;
		((UIApplication)activity.getApplicationContext()).toggleSoundIcon(activity.soundImage);
		((UIApplication)activity.getApplicationContext()).playSound(121);
	}

}
