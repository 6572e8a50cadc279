/*
 * Builds a plain-text ACTION_SEND whose subject is the app name and whose text is the app name
 * followed by the store link for the running package's id.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cydelin.mountains.jigsaw.puzzle.R;

/**
 * Sends the app's name and its store link through the share chooser.
 */
class ShareClickListener implements View.OnClickListener
{
	final Activity activity;

	ShareClickListener(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
		shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + " http://play.google.com/store/apps/details?id=" + activity.getPackageName());
		// Wrapping it in a chooser titled with the app name makes the user pick the target app on
		// each share.
		activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.app_name)));
	}
}
