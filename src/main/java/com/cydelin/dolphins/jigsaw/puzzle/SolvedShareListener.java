/*
 * The common share action, bound to the solved-puzzle screen.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

class SolvedShareListener extends ShareClickListener
{
	SolvedShareListener(PuzzleSolvedActivity activity)
	{
		super(activity);
	}
}
