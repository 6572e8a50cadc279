/*
 * A timer whose ticks do nothing; when it finishes it shows the second cached bitmap in the
 * preview and clears the countdown flag that blocks the exit and result buttons.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.os.CountDownTimer;

class PausedGameCountdown extends CountDownTimer {

	final PausedPuzzleGameActivity activity;

	PausedGameCountdown(PausedPuzzleGameActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		if (UIApplication.bitmapCacheSecond != null && !UIApplication.bitmapCacheSecond.isRecycled()) {
			((UIApplication) activity.getApplicationContext()).playSound(122);
			activity.previewImage.setImageBitmap(UIApplication.bitmapCacheSecond);
		}

		// Cleared even when no bitmap was shown.
		activity.countdownActive = false;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}
}
