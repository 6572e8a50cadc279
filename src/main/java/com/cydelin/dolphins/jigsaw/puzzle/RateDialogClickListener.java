/*
 * Rating dialog button handler that opens this app's store page, trying the market: URI first and
 * then the web URL, and records the outcome in the rateCounter preference.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.cydelin.mountains.jigsaw.puzzle.R;

class RateDialogClickListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	
	RateDialogClickListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dia, int which)
	{
		try
		{
			this.activity.launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.activity.getPackageName()));
			this.activity.startActivity(this.activity.launchIntent);
			// 100 is written only after startActivity returns, so a failed launch never stores it.
			UIApplication.prefsEditor.putInt("rateCounter", 100);
			UIApplication.prefsEditor.commit();
		}
		
		catch(ActivityNotFoundException anfe)
		{
			// Only ActivityNotFoundException reaches this web fallback; any other exception from
			// the first attempt is not caught here.
			try
			{
				this.activity.launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.activity.getPackageName()));
				this.activity.startActivity(this.activity.launchIntent);
				UIApplication.prefsEditor.putInt("rateCounter", 100);
				UIApplication.prefsEditor.commit();
			}
			catch(Exception e)
			{
				Toast.makeText(this.activity, this.activity.getString(R.string.rating_error), Toast.LENGTH_SHORT).show();
				// When both launches fail, the counter is set to 1 instead of 100.
				UIApplication.prefsEditor.putInt("rateCounter", 1);
				UIApplication.prefsEditor.commit();
			}
		}
	}
}
