/*
 * Passes pack index 1, so run() loads the second pack and uses the videoPackImage views.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.content.Context;

/**
 * The same cross-fade for the second pack's tile.
 */
class VideoPackTimer extends FreePackTimer
{
	VideoPackTimer(Context context, MainActivity activity)
	{
		super(context, activity, 1);
	}
}
