package com.cydelin.dolphins.jigsaw.puzzle;

import android.view.View;

import com.a.a.a;
import com.a.a.b;

/**
 * Only the second callback acts: it hides playNoButton and makes playButton open the main screen.
 */
class TransitionEndListener implements b
{
	final LatestAppsLoadTask task;
	
	TransitionEndListener(LatestAppsLoadTask task)
	{
		this.task = task;
	}
	
	@Override
	public void a(a animation) 
	{
	}

	@Override
	public void b(a animation) 
	{
		this.task.activity.playNoButton.setVisibility(View.GONE);
		this.task.activity.playButton.setOnClickListener(new OpenMainOnClickListener(TransitionEndListener.this));
	}

	@Override
	public void c(a animation) 
	{
	}

	@Override
	public void d(a animation) 
	{
	}
	
}
