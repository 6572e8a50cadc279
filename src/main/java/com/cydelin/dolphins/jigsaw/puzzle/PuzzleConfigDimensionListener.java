/*
 * Turns the seek bar position into the puzzle's side length. It publishes that length to the
 * application, saves it in preferences under lastPuzzleDimensionPlayed, updates the label and lets
 * the activity refresh its buttons.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.widget.SeekBar;

import com.cydelin.mountains.jigsaw.puzzle.R;

class PuzzleConfigDimensionListener implements SeekBar.OnSeekBarChangeListener {

	final PuzzleConfigActivity activity;
	PuzzleConfigDimensionListener(PuzzleConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		((UIApplication) activity.getApplicationContext()).playSound(111);

		int step = 1;
		// With a step of 1 the rounding leaves progress unchanged, so setProgress sets the same
		// value.
		int intensityProgress = Math.round(progress / step) * step;
		seekBar.setProgress(intensityProgress);

		// Progress 0 maps to a 3 x 3 puzzle, and progress 5 to an 8 x 8 puzzle.
		activity.puzzleDimension = intensityProgress + 3;
		UIApplication.currentPuzzleDimension = activity.puzzleDimension;

		//save the dimension in preferences
		activity.prefsEditor.putInt("lastPuzzleDimensionPlayed", activity.puzzleDimension);
		activity.prefsEditor.commit();
		activity.prefsEditor.apply();

		//update  text with puzzle dimension
		activity.dimensionText.setText(activity.getString(R.string.txt_puzzle_dim) + " " + String.format("%d x %d = %d " +  activity.getString(R.string.txt_puzzle_pieces), activity.puzzleDimension, activity.puzzleDimension, activity.puzzleDimension * activity.puzzleDimension));
		activity.updateButtons(activity.puzzleGameLocation, activity.puzzleDimension);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
