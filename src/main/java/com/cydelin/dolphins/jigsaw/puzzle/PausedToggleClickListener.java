/*
 * Flips the application-wide soundOn flag, refreshes the sound button icon from it, and then plays
 * sound 121.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.view.View;

class PausedToggleClickListener implements View.OnClickListener {

	final PausedPuzzleGameActivity activity;

	PausedToggleClickListener(PausedPuzzleGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		((UIApplication) activity.getApplicationContext()).soundOn = !((UIApplication) activity.getApplicationContext()).soundOn;
		((UIApplication) activity.getApplicationContext()).toggleSoundIcon(activity.soundButton);
		((UIApplication) activity.getApplicationContext()).playSound(121);
	}
}
