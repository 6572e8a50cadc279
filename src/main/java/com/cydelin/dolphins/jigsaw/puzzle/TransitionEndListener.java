/*
 * Animation listener for the success path: when the play-button cross-fade ends, it hides the
 * placeholder button and makes the play button open MainActivity through OpenMainOnClickListener.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class TransitionEndListener implements Animator.AnimatorListener
{
	final LatestAppsLoadTask task;
	
	TransitionEndListener(LatestAppsLoadTask task)
	{
		this.task = task;
	}
	
	@Override
	public void onAnimationStart(Animator animation) 
	{
	}

	@Override
	public void onAnimationEnd(Animator animation) 
	{
		// GONE removes the faded-out placeholder from layout, so it no longer covers the play
		// button.
		this.task.activity.playNoButton.setVisibility(View.GONE);
		this.task.activity.playButton.setOnClickListener(new OpenMainOnClickListener(TransitionEndListener.this));
	}

	@Override
	public void onAnimationCancel(Animator animation) 
	{
	}

	@Override
	public void onAnimationRepeat(Animator animation) 
	{
	}
	
}
