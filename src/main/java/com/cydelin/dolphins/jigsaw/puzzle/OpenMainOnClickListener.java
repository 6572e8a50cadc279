/*
 * Play button handler installed after a successful latest-apps load; it opens MainActivity.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.content.Intent;
import android.view.View;

class OpenMainOnClickListener implements View.OnClickListener 
{
	final TransitionEndListener listener;
	
	OpenMainOnClickListener(TransitionEndListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void onClick(View view) 
	{
		// Besides the resumed guard, which is set before launching, this requires loaded to be
		// false, which the fallback handler does not check.
		if(!this.listener.task.activity.loaded && !this.listener.task.activity.resumed)
		{
			this.listener.task.activity.resumed = true;
			this.listener.task.activity.startActivity(new Intent(this.listener.task.activity, MainActivity.class));
		}
	}
}
