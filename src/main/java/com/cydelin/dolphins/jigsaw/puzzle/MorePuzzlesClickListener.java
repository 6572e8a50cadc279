/*
 * Click handler that plays a sound and opens a Play Store search for the developer name from
 * resources. It tries the market: scheme first, then the web URL, and shows an error toast if both
 * fail.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.cydelin.mountains.jigsaw.puzzle.R;

class MorePuzzlesClickListener implements View.OnClickListener 
{
	Intent intent;
	final MainActivity activity;
	
	MorePuzzlesClickListener(MainActivity activity)
	{
		this.activity = activity;
		
		intent = null;
	}
	
	@Override
	public void onClick(View view) 
	{
		((UIApplication) activity.getApplicationContext()).playSound(112);
		intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://search?q=pub:" + activity.getString(R.string.morePuzzlesDevelopersName)));
		
		try
		{
			// Any exception here, such as no app handling market: URIs, moves on to the web
			// search.
			activity.startActivity(intent);
		}
		catch(Exception e)
		{
			//Fall back to open the "website" in Google Play
			try
			{
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("http://play.google.com/store/search?q=pub:" + activity.getString(R.string.morePuzzlesDevelopersName)));
				activity.startActivity(intent);
			}
			catch(Exception e2) 
			{
				Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.gp_error), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
