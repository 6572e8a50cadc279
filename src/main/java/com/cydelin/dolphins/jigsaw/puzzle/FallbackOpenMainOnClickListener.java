/*
 * Play button handler installed after a failed latest-apps load; it opens MainActivity, guarded by
 * the activity's resumed flag.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.content.Intent;
import android.view.View;

class FallbackOpenMainOnClickListener implements View.OnClickListener
{
	final FallbackTransitionEndListener listener;
	
	FallbackOpenMainOnClickListener(FallbackTransitionEndListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void onClick(View view) 
	{
		// resumed is set to true before startActivity, so while it stays true further taps start
		// nothing.
		if(!this.listener.task.activity.resumed)
		{
			this.listener.task.activity.resumed = true;
			this.listener.task.activity.startActivity(new Intent(this.listener.task.activity, MainActivity.class));
		}
	}
}
