/*
 * Animation listener for the failure path: when the play-button cross-fade ends, it hides the
 * placeholder button and gives the play button a handler that opens MainActivity.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class FallbackTransitionEndListener implements Animator.AnimatorListener
{
	final LatestAppsLoadTask task;
	
	FallbackTransitionEndListener(LatestAppsLoadTask task)
	{
		this.task = task;
	}
	
	@Override
	public void onAnimationStart(Animator arg0)
	{
	}

	@Override
	public void onAnimationEnd(Animator arg0)
	{
		// GONE removes the faded-out placeholder from layout, so it no longer covers the play
		// button.
		this.task.activity.playNoButton.setVisibility(View.GONE);
		this.task.activity.playButton.setOnClickListener(new FallbackOpenMainOnClickListener(FallbackTransitionEndListener.this));
	}

	@Override
	public void onAnimationCancel(Animator arg0)
	{
	}

	@Override
	public void onAnimationRepeat(Animator arg0)
	{
	}
	
}
