/*
 * The common share action, bound to the paused game screen.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

class PausedShareListener extends ShareClickListener
{
	PausedShareListener(PausedPuzzleGameActivity activity)
	{
		super(activity);
	}
}
