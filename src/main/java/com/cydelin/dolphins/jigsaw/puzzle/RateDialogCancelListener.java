/*
 * A dialog button listener that only dismisses the dialog it is given, whichever button called it.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.content.DialogInterface;

/**
 * Closes the rate dialog. rateCounter is left as it is, so the dialog comes again at its next turn.
 */
class RateDialogCancelListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;

	RateDialogCancelListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
