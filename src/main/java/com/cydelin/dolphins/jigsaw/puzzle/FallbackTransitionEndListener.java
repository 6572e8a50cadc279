package com.cydelin.dolphins.jigsaw.puzzle;

import android.view.View;

import com.a.a.a;
import com.a.a.b;

/**
 * Same as TransitionEndListener, but its click handler does not check the loaded flag.
 */
class FallbackTransitionEndListener implements b
{
	final LatestAppsLoadTask task;
	
	FallbackTransitionEndListener(LatestAppsLoadTask task)
	{
		this.task = task;
	}
	
	@Override
	public void a(a arg0)
	{
	}

	@Override
	public void b(a arg0)
	{
		this.task.activity.playNoButton.setVisibility(View.GONE);
		this.task.activity.playButton.setOnClickListener(new FallbackOpenMainOnClickListener(FallbackTransitionEndListener.this));
	}

	@Override
	public void c(a arg0)
	{
	}

	@Override
	public void d(a arg0)
	{
	}
	
}
